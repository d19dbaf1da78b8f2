/*
 * Dialog button listener that opens its URL through UpdateChecker.openUrl and then dismisses the
 * dialog.
 */
package tv.veldalin.app.utilities;

import android.content.DialogInterface;

final class OpenUrlListener implements DialogInterface.OnClickListener {
	final String url;

	OpenUrlListener(String url) {
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        UpdateChecker.openUrl(url);
        dialog.dismiss();
	}
}
