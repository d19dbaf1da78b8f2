/*
 * Connects contact loading to FriendsManager: a non-empty contact map is uploaded, while a null or
 * empty one falls back to fetching the friend list from the server.
 */
package tv.veldalin.app;

import java.util.Map;

import tv.veldalin.app.utilities.ContactsCallback;

class ContactsUploadCallback implements ContactsCallback {

	final FriendsManager manager;
	
	ContactsUploadCallback(FriendsManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onContactsLoaded(Map contacts) {
		if (contacts != null && !contacts.isEmpty()) {
			manager.uploadContacts((Map<String, String>) contacts);
		} else {
			manager.loadFromServer();
		}
	}
}
