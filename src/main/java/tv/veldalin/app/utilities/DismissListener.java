/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package tv.veldalin.app.utilities;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
