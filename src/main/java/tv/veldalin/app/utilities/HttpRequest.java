/*
 * Holds one URL, extra headers and a cookie store. get and post hand the request to
 * HttpRequestTask on a fresh thread, which calls send and posts the outcome to mainHandler;
 * execute calls send directly. send builds a new client per call over the shared store, so cookies
 * carry over between calls on this instance.
 */
package tv.veldalin.app.utilities;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;

/**
 * One request to url. get and post run on a new thread and call back on the main looper;
 * execute blocks. The cookies the response sets stay in this request's store.
 */
public class HttpRequest {
    /**
     * Shared with HttpRequestTask, which posts results through it; it is bound to the main looper
     * so callbacks run on the UI thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final List<Header> headers = new ArrayList<Header>();
    private final BasicCookieStore cookieStore = new BasicCookieStore();

    public HttpRequest(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void get(HttpCallbackAdapter adapter, HttpCallback callback) {
        start(new HttpGet(url), adapter, callback);
    }

    public void post(String json, HttpCallbackAdapter adapter, HttpCallback callback) {
        HttpPost post = new HttpPost(url);
        // The body is sent as JSON, encoded in UTF-8 as the content type declares.
        post.setEntity(new StringEntity(json, ContentType.create("application/json", "utf-8")));
        start(post, adapter, callback);
    }

    /** Blocking GET: the body, or null on failure. */
    public Object execute(HttpCallbackAdapter adapter) {
        try {
            return send(new HttpGet(url), adapter);
        } catch (Exception e) {
            return null;
        }
    }

    public List<Cookie> getCookies() {
        return cookieStore.getCookies();
    }

    private void start(final HttpUriRequest request, final HttpCallbackAdapter adapter,
            final HttpCallback callback) {
        new Thread(new HttpRequestTask(this, request, adapter, callback)).start();
    }

    /**
     * Headers must be added before a call, since each send copies the current list onto that
     * request.
     */
    Object send(HttpUriRequest request, HttpCallbackAdapter adapter) throws Exception {
        for (Header header : headers) {
            request.addHeader(header);
        }
        CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(cookieStore).build();
        try {
            return client.execute(request, adapter);
        } finally {
            // Closing in finally releases the client's connections even when execute throws.
            client.close();
        }
    }
}
