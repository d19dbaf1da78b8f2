package tv.veldalin.app;

import org.json.JSONObject;

public interface JsonResultCallback {

    /**
     * text is the submitted text that produced json.
     */
    void onResult(String text, JSONObject json);
}
