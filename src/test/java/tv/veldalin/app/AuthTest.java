/*
 * Runs the sign-in, sign-up and password-reset screens end to end against the test server by
 * typing into the auth form. Each test then waits for the tab bar that shows once AuthFlow reports
 * a login. The helpers are called in the order open, fill, requestCode, submitAndWaitForTabs. open
 * sets activity, which the other helpers read.
 */
package tv.veldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;

import tv.veldalin.app.settings.SettingsStore;

public class AuthTest extends AppTestBase {
    private MainActivity activity;

    /** Launches signed out and opens the AuthFragment behind the given splash button. */
    private void open(int splashButton) {
        // Signing out first makes launch show the splash buttons rather than the tabs.
        signOut();
        activity = launch();
        click(activity.findViewById(splashButton));
    }

    /**
     * All three fields are set on every call, so an empty string clears a value left by an earlier
     * fill.
     */
    private void fill(String phone, String password, String code) {
        ((EditText) activity.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) activity.findViewById(R.id.passwordEdit)).setText(password);
        ((EditText) activity.findViewById(R.id.codeEdit)).setText(code);
    }

    private void requestCode(String cell) {
        click(activity.findViewById(R.id.codeBut));
        // The code request is asynchronous, so this waits both for the server to hold a code for
        // this cell and for the button to lock.
        waitFor(() -> server.lastCode(cell) != null && !activity.findViewById(R.id.codeBut).isEnabled());
    }

    private void submitAndWaitForTabs() {
        click(activity.findViewById(R.id.submitBut));
        // A login counts only when AuthFlow says so and the profile tab shows; then the other
        // three tabs must show and the splash buttons be hidden.
        waitFor(() -> AuthFlow.isLoggedIn() && shown(activity.findViewById(R.id.tabProfile)));
        for (int id : new int[] {R.id.tabFriends, R.id.tabMe, R.id.tabSettings}) {
            assertTrue(shown(activity.findViewById(id)));
        }
        assertFalse(shown(activity.findViewById(R.id.signInBut)));
        assertFalse(shown(activity.findViewById(R.id.submitBut)));
    }

    @Test
    public void signInStoresTheSessionAndShowsTheTabs() {
        String cell = newCell();
        int uid = server.register(cell, PASSWORD);
        open(R.id.signInBut);
        fill(cell, PASSWORD, "");
        submitAndWaitForTabs();
        assertEquals(uid, SettingsStore.getInstance().getUid());
        assertEquals(cell, SettingsStore.getInstance().getString("uname"));
    }

    @Test
    public void signUpTakesTheFormAsFilledAndARightCodeAfterAWrongOne() {
        String cell = newCell();
        open(R.id.signUpBut);
        fill(cell, "", "");
        requestCode(cell);
        // Right after a request the button shows the resend text with 60. Idling the main looper
        // 61 seconds runs past that countdown, which re-enables the button with the request text.
        assertEquals(activity.getString(R.string.resend_code, "60"), text(activity.findViewById(R.id.codeBut)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.findViewById(R.id.codeBut).isEnabled());
        assertEquals(activity.getString(R.string.request_activate_code), text(activity.findViewById(R.id.codeBut)));
        // Code "0" is refused with the unknown_error toast. The same form then goes in again with
        // the server's real code.
        fill(cell, PASSWORD, "0");
        click(activity.findViewById(R.id.submitBut));
        waitFor(() -> activity.getString(R.string.unknown_error).equals(toast()));
        fill(cell, PASSWORD, server.lastCode(cell));
        submitAndWaitForTabs();
        assertEquals(cell, SettingsStore.getInstance().getString("uname"));
    }

    @Test
    public void forgottenPasswordSetsANewOneAndSignsInWithIt() {
        String cell = newCell();
        server.register(cell, PASSWORD);
        open(R.id.forgotBut);
        fill(cell, "", "");
        requestCode(cell);
        fill(cell, "newsecret", server.lastCode(cell));
        submitAndWaitForTabs();
    }

    @Test
    public void aRefusedSignInShowsTheMappedText() {
        String cell = newCell();
        server.register(cell, PASSWORD);
        open(R.id.signInBut);
        fill(cell, "wrong1", "");
        click(activity.findViewById(R.id.submitBut));
        // A wrong password is expected to toast the pwd_err string and leave the user logged out.
        waitFor(() -> activity.getString(R.string.pwd_err).equals(toast()));
        assertFalse(AuthFlow.isLoggedIn());
    }
}
