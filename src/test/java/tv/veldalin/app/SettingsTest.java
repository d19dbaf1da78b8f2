/*
 * Opens each settings row for a freshly signed-in user and checks the page it leads to. These are
 * the change-password form with its local and server errors, the five frequent-question texts and
 * the feedback thread with its saved contact. The last test checks the version label and a logout
 * that clears the session, caches and lists. openFromSettings sets activity, which type, find and
 * the checks then use.
 */
package tv.veldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.fb.FeedbackAgent;

import java.util.Collections;

import org.junit.Test;

import tv.veldalin.app.settings.SettingsStore;

public class SettingsTest extends AppTestBase {
    MainActivity activity;

    /** Signs a new user in, launches the app and clicks the settings row; returns the page it opens. */
    Fragment openFromSettings(int row) {
        // Signed in before launch, so the app opens on the tabs where settings can be reached.
        signedIn(newCell());
        activity = launch();
        click(activity.findViewById(R.id.tabSettings));
        click(activity.findViewById(row));
        return top();
    }

    void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    @Test
    public void changePasswordChecksTheFieldsAndShowsTheSplash() {
        openFromSettings(R.id.passwordLayout);
        View submit = find(R.id.submitBut);
        type(R.id.oldPasswordEdit, "wrong1");
        type(R.id.newPasswordEdit, "newpwd1");
        // A blank confirmation keeps submit disabled; any non-blank one enables it, even when it
        // differs from the new password.
        type(R.id.confirmPasswordEdit, " ");
        assertFalse(submit.isEnabled());
        type(R.id.confirmPasswordEdit, "newpwd2");
        assertTrue(submit.isEnabled());
        // The mismatch is caught on the device and toasts at once, with no wait.
        click(submit);
        assertEquals(activity.getString(R.string.password_not_same), toast());

        type(R.id.confirmPasswordEdit, "newpwd1");
        click(submit);
        // This error and the short-password one come back from the server, hence waitFor. The user
        // stays signed in after both.
        waitFor(() -> "The old password is wrong".equals(toast()));
        type(R.id.oldPasswordEdit, PASSWORD);
        type(R.id.newPasswordEdit, "short");
        type(R.id.confirmPasswordEdit, "short");
        click(submit);
        waitFor(() -> "The new password needs at least 6 characters".equals(toast()));
        assertTrue(AuthFlow.isLoggedIn());

        type(R.id.newPasswordEdit, "newpwd1");
        type(R.id.confirmPasswordEdit, "newpwd1");
        click(submit);
        // A successful change signs the user out, shows the splash and leaves no page on top.
        waitFor(() -> !AuthFlow.isLoggedIn());
        assertTrue(shown(activity.findViewById(R.id.signInBut)));
        assertNull(top());
    }

    @Test
    public void frequentQuestionsOpenTheirTexts() {
        Fragment frequent = openFromSettings(R.id.tx);
        int[] rows = {R.id.tx1, R.id.tx2, R.id.tx3, R.id.tx4, R.id.tx5};
        int[] titles = {R.string.tx_frequent_title_1, R.string.tx_frequent_title_2, R.string.tx_frequent_title_3,
            R.string.tx_frequent_title_4, R.string.tx_frequent_title_5};
        int[] texts = {R.string.tx_frequent_content_1, R.string.tx_frequent_content_2, R.string.tx_frequent_content_3,
            R.string.tx_frequent_content_4, R.string.tx_frequent_content_5};
        // Each row opens a page with its matching title and content strings. closeBut returns to
        // the list, and a final closeBut closes the list too.
        for (int i = 0; i < rows.length; i++) {
            click(frequent.getView().findViewById(rows[i]));
            assertEquals(activity.getString(titles[i]), text(find(R.id.titleLabel)));
            assertEquals(activity.getString(texts[i]), text(find(R.id.contentLabel)));
            click(find(R.id.closeBut));
            assertSame(frequent, top());
        }
        click(find(R.id.closeBut));
        assertNull(top());
    }

    @Test
    public void feedbackIsListedWithItsTimeAndKeepsTheContact() {
        openFromSettings(R.id.feedback);
        ListView replies = (ListView) find(R.id.replies);
        int before = replies.getAdapter().getCount();
        // A message of spaces is not sent and adds no row.
        type(R.id.input, "  ");
        click(find(R.id.send));
        assertEquals(before, replies.getAdapter().getCount());

        // newCell makes the message unique, so an earlier thread cannot satisfy the checks.
        String message = "Please add dark mode " + newCell();
        type(R.id.contact, "ann@example.org");
        type(R.id.input, message);
        click(find(R.id.send));
        assertEquals(before + 1, replies.getAdapter().getCount());
        // The new row sits at index before, the old count, and its time reads as yyyy-MM-dd HH:mm.
        View row = replies.getAdapter().getView(before, null, replies);
        assertEquals(message, text(row.findViewById(R.id.feedback_content)));
        assertTrue(text(row.findViewById(R.id.feedback_content_time)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("", text(find(R.id.input)));
        // The contact is kept in the feedback agent's user info under "plain" and is filled in
        // again when the page reopens.
        assertEquals("ann@example.org", new FeedbackAgent(activity).getUserInfo().getContact().get("plain"));
        click(find(R.id.close));
        assertNull(top());
        click(activity.findViewById(R.id.feedback));
        assertEquals("ann@example.org", text(find(R.id.contact)));
    }

    @Test
    public void versionLabelAndLogout() {
        String cell = newCell();
        int uid = server.register(cell, PASSWORD);
        server.setContacts(uid, Collections.singletonMap(newCell(), "Ann"));
        // -1 is the value stored after declining upload, so the friends list is expected to hold
        // only the server's one contact.
        SettingsStore.getInstance().putInt("upload_contact", -1);
        // Signs in through AuthFlow with a null listener before launch, skipping the auth screens.
        new AuthFlow(AuthState.To_SignIn, null).prepare(cell, PASSWORD, "");
        waitFor(AuthFlow::isLoggedIn);
        activity = launch();
        TimelineView timeline = (TimelineView) activity.findViewById(R.id.list_view).getParent();
        click(activity.findViewById(R.id.tabMe));
        FriendsView friends = (FriendsView) activity.findViewById(R.id.friends_list).getParent();
        // Both lists must have data first, so that logout's clearing of them can be seen.
        waitFor(() -> timeline.adapter.getCount() > 0 && friends.adapter.getCount() == 1);
        click(activity.findViewById(R.id.tabSettings));
        assertEquals(activity.getString(R.string.f_app_version, "1.0"), text(activity.findViewById(R.id.appVersionLabel)));
        // Logout is expected to finish at once. With no wait, the flag, uid 0, every cache type
        // empty, the splash, both emptied lists and the timeline's empty view are checked.
        click(activity.findViewById(R.id.logoutLayout));
        assertFalse(AuthFlow.isLoggedIn());
        assertEquals(0, SettingsStore.getInstance().getUid());
        for (CacheType type : CacheType.values()) {
            assertEquals("", CacheManager.getInstance().getCachedData(type));
        }
        assertTrue(shown(activity.findViewById(R.id.signInBut)));
        assertFalse(shown(activity.findViewById(R.id.tabSettings)));
        assertEquals(0, timeline.adapter.getCount());
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.empty_container).getVisibility());
        assertEquals(0, friends.adapter.getCount());
    }
}
