/*
 * Tests the friends tab against a ContentProvider that serves the contacts array as the phone's
 * address book. Those contacts are uploaded to the test server, listed, sorted, searched and
 * opened. A mismatched device id makes the app ask before uploading. It also unit-tests FriendInfo
 * ordering and its JSON round trip, plus TextUtil's character count and phone check. The static
 * contacts array is state shared with the provider: launchWithPhoneContacts sets it before
 * registering the provider, and each query reads it.
 */
package tv.veldalin.app;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.TextUtil;

public class FriendsTest extends FriendPagesBase {
    /** The phone's contacts as ContactUtils queries them: {contact id, name, number}. */
    static String[][] contacts;

    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths under /data are number lookups filtered by the contact id in args[0]. Any
            // other path lists every contact with has_phone_number "1".
            boolean data = uri.getPath().startsWith("/data");
            MatrixCursor cursor = new MatrixCursor(data ? new String[] {"_id", "data1"}
                    : new String[] {"_id", "display_name", "has_phone_number"});
            for (String[] contact : contacts) {
                // For a number lookup only the matching row is added, e.g. id "2" yields {"2",
                // adam's cell}.
                if (!data || contact[0].equals(args[0])) {
                    cursor.addRow(data ? new Object[] {contact[0], contact[2]} : new Object[] {contact[0], contact[1], "1"});
                }
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The provider is registered under the contacts authority before launch, so the app reads
     * these rows when the Me tab loads.
     */
    ListView launchWithPhoneContacts(String[]... rows) {
        contacts = rows;
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        activity = launch();
        click(activity.findViewById(R.id.tabMe));
        return (ListView) activity.findViewById(R.id.friends_list);
    }

    /**
     * Reads a child view, so the row must be on screen.
     */
    static String title(ListView list, int row) {
        return text(list.getChildAt(row).findViewById(R.id.title));
    }

    /**
     * Fails unless the latest alert dialog is showing, then clicks the given button.
     */
    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(button));
    }

    @Test
    public void phoneContactsAreUploadedSortedSearchedAndOpened() {
        String zoe = newCell(), adam = newCell(), carl = newCell();
        me = signedIn(newCell());
        server.addImpression(me, server.register(zoe, PASSWORD), "kind and funny");
        server.register(adam, PASSWORD);
        // Zoe's number is written with +86, a space and a dash, and Bad has only five digits.
        // Three rows are expected: Bad is dropped, while Zoe's formatted number still matches her
        // account.
        ListView list = launchWithPhoneContacts(new String[] {"1", "Carl", carl}, new String[] {"2", "Adam", adam},
                new String[] {"3", "Zoe", "+86 " + zoe.substring(0, 3) + "-" + zoe.substring(3)},
                new String[] {"4", "Bad", "12345"});
        waitFor(() -> list.getChildCount() == 3);
        // Zoe, who has an impression from me (right_title "1", no action button), is expected
        // first, then Adam and Carl.
        assertEquals("Zoe Adam Carl", title(list, 0) + " " + title(list, 1) + " " + title(list, 2));
        assertEquals("1", text(list.getChildAt(0).findViewById(R.id.right_title)));
        assertFalse(shown(list.getChildAt(0).findViewById(R.id.right_action_button)));
        // Unregistered Carl is still expected in the FRIENDS_LIST cache, so the cache holds the
        // whole uploaded list.
        assertTrue(CacheManager.getInstance().getCachedData(CacheType.FRIENDS_LIST).contains(carl));

        EditText search = (EditText) activity.findViewById(R.id.search_input);
        // Search matches a name prefix ("car" finds Carl) and also the tail of a number, here
        // adam's cell from index 6.
        search.setText("car");
        waitFor(() -> list.getCount() == 1 && title(list, 0).equals("Carl"));
        search.setText(adam.substring(6));
        waitFor(() -> list.getCount() == 1 && title(list, 0).equals("Adam"));
        // Both the row's right action button and a click on the row itself open Adam's profile.
        click(list.getChildAt(0).findViewById(R.id.right_action_button));
        assertEquals(adam, ((FriendProfileFragment) top()).getFriend().getPhone());
        click(find(R.id.back_button));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Adam", ((FriendProfileFragment) top()).getFriend().getName());
    }

    @Test
    public void afterAnotherDeviceTheDialogAsksBeforeUploading() {
        String serverContact = newCell();
        me = signedIn(newCell());
        server.setContacts(me, Map.of(serverContact, "Xena"));
        // A last_device_id other than this device's makes the app ask before uploading.
        SettingsStore.getInstance().putString("last_device_id", "another-phone");
        ListView list = launchWithPhoneContacts(new String[] {"1", "Paul", newCell()});
        // Answering no shows the server's contact Xena instead of the phone's, and stores
        // upload_contact -1.
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> list.getChildCount() == 1 && title(list, 0).equals("Xena"));
        assertEquals(-1, SettingsStore.getInstance().getInt("upload_contact"));

        // With upload_contact back at 0, a reload asks again. Answering yes uploads the phone's
        // Paul in place of Xena and stores 1.
        SettingsStore.getInstance().putInt("upload_contact", 0);
        FriendsManager.getInstance().startLoad();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> list.getChildCount() == 1 && title(list, 0).equals("Paul"));
        assertEquals(1, SettingsStore.getInstance().getInt("upload_contact"));
    }

    @Test
    public void friendsSortGossipedFirstThenLatinThenChineseAndKeepTheirJson() throws JSONException {
        List<FriendInfo> friends = new ArrayList<>();
        // Splitting on single spaces gives an empty name between "3po" and "李四", and the lone ","
        // gives a second empty name. A leading comma marks a friend gossiped and is removed.
        for (String name : "张三 bob ,Zed 3po  李四 Ann ,".split(" ")) {
            FriendInfo friend = new FriendInfo();
            friend.gossiped = name.startsWith(",");
            friend.name = name.replace(",", "");
            friends.add(friend);
        }
        Collections.sort(friends);
        // Expected order is the gossiped Zed and the gossiped unnamed friend, then Ann, bob, 3po,
        // 李四, 张三, and last the non-gossiped unnamed friend.
        assertEquals("*Zed|*|Ann|bob|3po|李四|张三|", friends.stream().map(f -> (f.gossiped ? "*" : "") + f.name)
                .collect(Collectors.joining("|")));
        assertEquals(0, friends.get(1).compareTo(friends.get(1))); // an unnamed friend equals itself

        // The JSON is lenient (unquoted keys, single quotes). Comparing the parsed input's
        // toString with the round trip checks that toJson writes back every field fromJson reads,
        // nested cuser included.
        JSONObject json = new JSONObject("{cuid:4,name:Ann,tgtcell:'13900000004',gossiped:1,new_gossip:0,"
                + "cuser:{gossip_num:3,registered:true}}");
        assertEquals(json.toString(), FriendInfo.fromJson(json).toJson().toString());
        // Missing the other fields, fromJson is expected to throw JSONException.
        assertThrows(JSONException.class, () -> FriendInfo.fromJson(new JSONObject("{cuid:4,name:'Ann'}")));
    }

    @Test
    public void textLengthAndPhoneRules() {
        String[] texts = {null, "a", "ab", "abc", "ab中", "中文"};
        // ASCII characters count half each, rounded up, and a Chinese character counts one: "abc"
        // is 2, "ab中" is 1 + 1 = 2, and null is 0.
        int[] counts = {0, 1, 1, 2, 2, 2};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], counts[i], TextUtil.countChars(texts[i]));
        }
        // Accepted numbers here have 11 digits starting 13 or 18. Prefixes 12 and 19, ten digits,
        // a letter and null are rejected.
        assertTrue(TextUtil.isValidPhone("13800138000") && TextUtil.isValidPhone("18912345678"));
        for (String bad : new String[] {null, "12800138000", "19800138000", "1380013800", "1380013800a"}) {
            assertFalse(bad, TextUtil.isValidPhone(bad));
        }
    }
}
