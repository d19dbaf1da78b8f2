/*
 * Callback invoked when the friend list finishes loading.
 */
package tv.veldalin.app;

public interface FriendsLoadListener {
	void onFriendsLoaded();
}
