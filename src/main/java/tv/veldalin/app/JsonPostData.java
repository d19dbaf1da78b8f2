/*
 * Builds a JSON request body that always holds device and ver, taken from the same sources ApiUrls
 * uses for its query. The put overloads add fields and return this for chaining. A JSONException
 * is logged and the field skipped, not thrown. A repeated key, device or ver included, replaces
 * the earlier value. toString gives the serialized JSON.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.utilities.AppContext;
import tv.veldalin.app.utilities.ChannelUtils;
import tv.veldalin.app.utilities.Logger;

public class JsonPostData {

    private final JSONObject json;

    JsonPostData() {
        json = new JSONObject();
        try {
            json.put("device", ChannelUtils.getDevice());
            json.put("ver", AppContext.getVersion());
        } catch (JSONException e) {
            Logger.error("JsonPostData", e.toString());
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public JsonPostData put(final String key, final String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.error("JsonPostData", e.toString());
        }
        return this;
    }

    public JsonPostData put(final String key, final int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.error("JsonPostData", e.toString());
        }
        return this;
    }

    public JsonPostData put(final String key, final Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.error("JsonPostData", e.toString());
        }
        return this;
    }
}
