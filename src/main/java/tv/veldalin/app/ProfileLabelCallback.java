package tv.veldalin.app;

import org.json.JSONObject;

class ProfileCommentCallback implements JsonResultCallback {
	
	final FriendProfileFragment profile;
	
	ProfileCommentCallback(FriendProfileFragment profile) {
		this.profile = profile;
	}

	/**
	 * msg is used as the new label text. The count view is then refreshed from the labels page.
	 */
	@Override
	public void onResult(String msg, JSONObject content) {
		profile.labels.addLabel(msg);
		profile.labelCountView.setText(Integer.toString(profile.labels.getLabelsCount()));
		profile.onBannerDismiss();
	}
}
