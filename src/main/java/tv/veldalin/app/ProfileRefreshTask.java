/*
 * Runnable that calls share on the profile fragment when run.
 */
package tv.veldalin.app;

class ProfileRefreshTask implements Runnable {

	final FriendProfileFragment profile;
	
	ProfileRefreshTask(FriendProfileFragment profile) {
		this.profile = profile;
	}
	
	@Override
	public void run() {
		profile.share();
	}
}
