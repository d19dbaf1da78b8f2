package tv.veldalin.app;

import org.json.JSONObject;

public interface JsonResultCallback {

    /**
     * prev is the submitted text that produced json.
     */
    void onResult(String prev, JSONObject json);
}
