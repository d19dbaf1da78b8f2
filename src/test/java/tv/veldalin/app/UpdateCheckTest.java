/*
 * Checks the update prompt: with the installed version set below the server's, the first timeline
 * load shows a dialog whose OK starts a view intent for the download link; when the version is
 * current, a check by hand from settings only shows a toast.
 */
package tv.veldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.veldalin.server.BackendServer;

public class UpdateCheckTest extends AppTestBase {
    @Test
    public void theFirstTimelineLoadOffersANewerVersionWhoseOkOpensTheDownload() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("tv.veldalin.app").versionName = "1.9"; // older than 1.10
        // A separate server with its own version and link; start returns the base URL used as the
        // API, and the finally block stops it even when an assert fails.
        BackendServer newer = new BackendServer("1.10", "https://download.example/veldalin-1.10.apk");
        System.setProperty("veldalin.api", newer.start());
        try {
            String cell = newCell();
            // The account must exist on this server, since the app now talks to it.
            newer.register(cell, PASSWORD);
            new AuthFlow(AuthState.To_SignIn, null).prepare(cell, PASSWORD, "");
            waitFor(AuthFlow::isLoggedIn);
            launch();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Version 1.10 is available. Download it now?", shadowOf(dialog).getMessage().toString());
            // OK must both start the download view intent and dismiss the dialog.
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://download.example/veldalin-1.10.apk", download.getDataString());
            assertFalse(dialog.isShowing());
        } finally {
            newer.stop();
        }
    }

    @Test
    public void checkingByHandInSettingsSaysNoUpdateWhenCurrent() {
        signedIn(newCell());
        MainActivity activity = launch();
        click(activity.findViewById(R.id.tabSettings));
        click(activity.findViewById(R.id.checkUpdate));
        waitFor(() -> "You have the latest version".equals(toast()));
        // The latest dialog is the check's loading dialog, now dismissed; being the latest means
        // no update dialog was shown after it.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the loading dialog; no update dialog
    }
}
