/*
 * Turns bus events into MainActivity calls: showing a requested fragment, switching to the
 * signed-in state, opening the share screen and logging out.
 */
package tv.veldalin.app;

import android.support.v4.app.FragmentTransaction;

import tv.veldalin.app.utilities.Logger;

class MainActivityEventHandler {

    final MainActivity activity;

    MainActivityEventHandler(final MainActivity activity) {
        this.activity = activity;
    }

    public void showFragment(final FragmentShowRequest request) {
        activity.switchFragment(
                request.fragment,
                request.operation,
                request.transit
        );
    }

    public void showLoggedIn(final TextEvent event) {
        activity.showLoggedInState();
        // The splash is hidden after the signed-in state is shown.
        activity.setSplashVisible(false);
    }

    public void openShare(final ShareEvent event) {
        Logger.debug(MainActivity.TAG, "onShareEvent: " + event);
        final ShareFragment f = ShareFragment.newInstance(event.share);
        // The share fragment gets the activity's result dispatcher before it is added with no
        // transition.
        f.setShareManager(activity.resultDispatcher);
        activity.switchFragment(f, FragmentOperation.Add, FragmentTransaction.TRANSIT_NONE);
    }

    public void logout(final LogoutEvent event) {
        activity.logout();
    }
}
