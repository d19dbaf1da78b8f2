/*
 * Shows a toast for a server error code and falls back to the unknown_error message for any code
 * not in ErrorCodeMap, null included.
 */
package tv.veldalin.app;

import java.util.HashMap;

import tv.veldalin.app.custom_views.ToastMaker;

public class ErrorDialogs {
    
    private static HashMap<String, Integer> errorCodes = new ErrorCodeMap();
    
    public static void showError(String code) {
        Integer errId = errorCodes.get(code);
        if (errId == null) errId = R.string.unknown_error;
        ToastMaker.makeToast(errId).show();
    }
}
