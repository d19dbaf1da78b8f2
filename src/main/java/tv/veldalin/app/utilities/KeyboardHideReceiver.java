/*
 * ResultReceiver that, on any result, cancels the task's pending post on KeyboardUtils.handler and
 * runs the task at once, so it does not also run later.
 */
package tv.veldalin.app.utilities;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

final class KeyboardHideReceiver extends ResultReceiver {
	final KeyboardHideTask task;

	KeyboardHideReceiver(Handler handler, KeyboardHideTask task) {
		super(handler);
		this.task = task;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		KeyboardUtils.handler.removeCallbacks(task);
		task.run();
	}
}
