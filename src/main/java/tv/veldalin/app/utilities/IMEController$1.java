package tv.veldalin.app.utilities;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

final class IMEController$1 extends ResultReceiver {
	final KeyboardHideTask task;

	IMEController$1(Handler handler, KeyboardHideTask keyboardhidetask) {
		super(handler);
		task = keyboardhidetask;
	}

	/**
	 * Cancels any pending post of the task on KeyboardUtils.handler, then runs it now.
	 */
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		KeyboardUtils.handler.removeCallbacks(task);
		task.run();
	}
}
