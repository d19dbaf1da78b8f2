/*
 * Runs on a background thread: it calls the owner's send, then posts one of HttpSuccessTask or
 * HttpFailureTask to the main handler, so the callback never runs on this thread. Any Exception,
 * checked or unchecked, becomes a failure.
 */
package tv.veldalin.app.utilities;

import org.apache.http.client.methods.HttpUriRequest;

/** Sends a request off the main thread and posts its outcome to the main looper. */
final class HttpRequestTask implements Runnable {
    final HttpRequest owner;
    final HttpUriRequest request;
    final HttpCallbackAdapter adapter;
    final HttpCallback callback;

    HttpRequestTask(HttpRequest owner, HttpUriRequest request, HttpCallbackAdapter adapter, HttpCallback callback) {
        this.owner = owner;
        this.request = request;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final Object body = owner.send(request, adapter);
            HttpRequest.mainHandler.post(new HttpSuccessTask(callback, body));
        } catch (final Exception e) {
            HttpRequest.mainHandler.post(new HttpFailureTask(callback, e));
        }
    }
}
