package tv.veldalin.app;

import org.json.JSONObject;

class ProfileSaveCallback implements JsonResultCallback {
	
	final FriendProfileFragment profile;
	
	ProfileSaveCallback(FriendProfileFragment profile) {
		this.profile = profile;
	}
	
	/**
	 * Announces the new impression, reloads impressions for the same friend, then handles it as a
	 * banner tap.
	 */
	@Override
	public void onResult(String text, JSONObject content) {
		EventBus.post(new ImpressionLikedEvent(profile.getFriend()));
		new ImpressionLoader(new ProfileLoadListener(profile)).load(profile.getFriend());
		profile.onBannerTap();
	}
	
}
