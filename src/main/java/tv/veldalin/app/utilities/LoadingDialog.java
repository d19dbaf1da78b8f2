package tv.veldalin.app.utilities;

import android.app.ProgressDialog;

/** One progress dialog at a time, shown on the current context (the Activity at run time). */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(int resId) {
        show(AppContext.getContext().getString(resId));
    }

    public void show(String msg) {
        dismiss();
        dialog = ProgressDialog.show(AppContext.getContext(), null, msg);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
