package tv.veldalin.app.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    static final Handler handler = new Handler(Looper.getMainLooper());
    private static InputMethodManager imm;

    public static void init(Activity activity) {
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View view) {
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The focus is cleared once the IME reports the keyboard hidden, or after a short delay when
     * it does not report.
     */
    public static void hideKeyboard(View view) {
        KeyboardHideTask task = new KeyboardHideTask(view);
        handler.postDelayed(task, 300);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0, new KeyboardHideReceiver(handler, task));
    }
}
