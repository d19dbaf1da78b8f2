/*
 * Callback invoked with the friend an action was taken on.
 */
package tv.veldalin.app;

public interface FriendActionListener {
	void onAction(FriendInfo friend);
}
