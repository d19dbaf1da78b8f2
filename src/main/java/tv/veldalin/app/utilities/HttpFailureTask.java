package tv.veldalin.app.utilities;

/** Hands a failed request's exception to its callback on the main looper. */
final class HttpFailureTask implements Runnable {
    final HttpCallback callback;
    final Exception error;

    HttpFailureTask(HttpCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onFailure(error);
    }
}
