package tv.veldalin.app.utilities;

/** Hands a response body to its callback on the main looper. */
final class HttpSuccessTask implements Runnable {
    final HttpCallback callback;
    final Object body;

    HttpSuccessTask(HttpCallback callback, Object body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        callback.onSuccess(body);
    }
}
