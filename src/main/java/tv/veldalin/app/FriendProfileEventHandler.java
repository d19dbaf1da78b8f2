/*
 * Passes event bus events to a friend profile: refresh reloads, logout resets the tabs, and a
 * count event updates the shown impression count only for the matching friend.
 */
package tv.veldalin.app;

class FriendProfileEventHandler {

	final FriendProfileFragment profile;
	
	FriendProfileEventHandler(FriendProfileFragment profile) {
		this.profile = profile;
	}
		
	public void onRefreshEvent(TextEvent event) {
		profile.reload();
	}
	
	public void onLogoutEvent(LogoutEvent event) {
		profile.resetTabs();
	}
	
	public void onCountEvent(ImpressionCountEvent event) {
		if (profile.friend != null && profile.friend.userId == event.userId) {
			profile.impressionCountView.setText(Integer.toString(event.count));
		}
	}

}
