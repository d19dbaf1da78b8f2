/*
 * Receives the number-to-contact map once ContactUtils.loadContacts finishes.
 */
package tv.veldalin.app.utilities;

import java.util.Map;

public interface ContactsCallback {
    public void onContactsLoaded(Map mapData);
}
