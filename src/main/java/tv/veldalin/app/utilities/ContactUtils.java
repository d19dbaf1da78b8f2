/*
 * Loads device contacts into a map from normalized phone number to a JSONObject holding the
 * contact's name. loadContacts creates the map and a Handler on the calling thread and starts a
 * ContactLoaderThread. That thread runs readContacts off the calling thread, then hands the map
 * back to the callback on it.
 */
package tv.veldalin.app.utilities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUtils {

    static String TAG = "ContactUtils";


    public static void loadContacts(ContactsCallback callback) {
        Map map = new HashMap();
        // A no-argument Handler binds to the calling thread's Looper, so loadContacts must be
        // called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        new ContactLoaderThread(map, handler, callback).start();
    }

    static void readContacts(Map contactsMap) {
        ContentResolver cr = AppContext.getApplication().getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                int phoneCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number")));
                // has_phone_number is parsed as an int, and only contacts with a value above zero
                // get the per-contact phone query.
                if (phoneCount > 0) {
                    Cursor phones = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{
                            "_id", "data1"}, "contact_id=? AND mimetype='vnd.android.cursor.item/phone_v2'", new String[]{
                            contactId}, null);
                    if (phones != null) {
                        while (phones.moveToNext()) {
                            String phoneNumber = normalizePhone(phones.getString(phones.getColumnIndex("data1")));
                            if (TextUtil.isValidPhone(phoneNumber)) {
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("name", name);
                                    // The map is keyed by number, so a number shared by two
                                    // contacts keeps the name of whichever was read last.
                                    contactsMap.put(phoneNumber, data);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        phones.close();
                    }
                }
            }
            cursor.close();
        }
    }

    /**
     * Strips spaces and hyphens, drops a leading plus together with the next two characters, then
     * keeps the last 11 characters. For example, "+86 131-2345-6789" becomes "13123456789". Null
     * input, or a plus string shorter than three characters, throws inside and returns "".
     */
    private static String normalizePhone(String s) {
        try {
            String result = s.replaceAll(" ", "").replaceAll("-", "");
            if (result.startsWith("+")) {
                result = result.substring(3);
            }
            if (result.length() > 11) {
                result = result.substring(result.length() - 11);
            }
            return result;
        } catch (Exception e) {
        }
        return "";
    }

}
