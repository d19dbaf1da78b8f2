/*
 * For every broadcast it receives, whatever the action, this receiver logs the intent and starts
 * TimelineService with an explicit intent.
 */
package tv.veldalin.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.veldalin.app.utilities.Logger;

public class JianBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("JianBroadcastReceiver",
				"onReceive, intent = " + intent);
		final Intent serviceIntent = new Intent(context, TimelineService.class);
		context.startService(serviceIntent);
	}

}
