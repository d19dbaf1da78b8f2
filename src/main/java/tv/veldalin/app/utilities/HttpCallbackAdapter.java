/*
 * Response handler that reads the whole entity as UTF-8 text and returns it for any status code.
 */
package tv.veldalin.app.utilities;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/** Turns a response into its body text. */
public class HttpCallbackAdapter implements ResponseHandler<String> {
    @Override
    public String handleResponse(HttpResponse response) throws IOException {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}
