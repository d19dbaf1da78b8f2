/*
 * EditText that calls an optional listener when the back key is released before the IME handles
 * it. The normal handling then proceeds.
 */
package tv.veldalin.app.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that reports the back key pressed while the soft keyboard is up.
 */
public class ObservableEditText extends EditText {

	public interface OnImeBackListener {
		void onImeBack();
	}

	private OnImeBackListener listener;

	public ObservableEditText(Context context) {
		super(context);
	}

	public ObservableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(OnImeBackListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only ACTION_UP fires, so one press calls the listener once. Returning super's result
		// leaves the usual back handling in place.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
			listener.onImeBack();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
