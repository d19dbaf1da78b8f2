/*
 * Dialog click handler that stores upload_contact as 1 and then has the manager load friends from
 * contacts.
 */
package tv.veldalin.app;

import android.content.DialogInterface;

import tv.veldalin.app.settings.SettingsStore;

class UploadConfirmListener implements DialogInterface.OnClickListener {
	final FriendsManager manager;

	UploadConfirmListener(FriendsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SettingsStore.getInstance().putInt("upload_contact", 1);
		manager.loadFromContacts();
	}
}
