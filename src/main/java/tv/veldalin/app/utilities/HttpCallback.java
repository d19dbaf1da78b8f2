package tv.veldalin.app.utilities;

/** Called on the main thread with the reply body, or with the failure. */
public interface HttpCallback {
    void onSuccess(Object result);

    void onFailure(Exception e);
}
