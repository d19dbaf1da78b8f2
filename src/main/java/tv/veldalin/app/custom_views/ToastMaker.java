/*
 * Builds Toast objects whose view is the app's my_toast_view layout, centered on screen. Every
 * makeToast overload ends in the four-argument CharSequence version. That version inflates the
 * layout, fills its toast_text TextView, and sets duration and gravity. The one-argument overloads
 * default to the application context and LENGTH_SHORT.
 */
package tv.veldalin.app.custom_views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tv.veldalin.app.R;
import tv.veldalin.app.utilities.AppContext;

/**
 * replaces Toast to fit custom view
 */
public class ToastMaker extends Toast {

    public static Toast makeToast(CharSequence text) {
        return makeToast(AppContext.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(int text) {
        return makeToast(AppContext.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, int resId, int duration) {
        return makeToast(context, context.getResources().getText(resId), duration);
    }

    public static Toast makeToast(Context context, CharSequence s, int duration) {
        ToastMaker result = new ToastMaker(context);

        LayoutInflater inflate = LayoutInflater.from(context);

        View v = inflate.inflate(R.layout.my_toast_view, null);
        TextView textView = (TextView) v.findViewById(R.id.toast_text);
        textView.setText(s);

        result.setView(v);
        result.setDuration(duration);
        result.setGravity(Gravity.CENTER, 0, 0);

        return result;
    }

    private final Context context;

    /**
     * Private so instances come only from makeToast, which installs the custom view that setText
     * relies on.
     */
    private ToastMaker(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setText(int resId) {
        setText(context.getText(resId));
    }

    /**
     * Overridden because the text lives in the layout's toast_text view. Any exception here, such
     * as a view without that id, is swallowed and the shown text stays unchanged.
     */
    @Override
    public void setText(CharSequence s) {
        try {
            View v = getView();
            TextView tv = (TextView) v.findViewById(R.id.toast_text);
            tv.setText(s);
        } catch (Exception e) { // maybe crash
        }
    }
}
