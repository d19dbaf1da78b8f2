package tv.veldalin.app;

import org.json.JSONObject;

class ProfileCommentCallback implements JsonResultCallback {
	
	final FriendProfileFragment profile;
	
	ProfileCommentCallback(FriendProfileFragment profile) {
		this.profile = profile;
	}

	/**
	 * label is the text just submitted. The count view is then refreshed from the labels page.
	 */
	@Override
	public void onResult(String label, JSONObject content) {
		profile.labels.addLabel(label);
		profile.labelCountView.setText(Integer.toString(profile.labels.getLabelsCount()));
		profile.onBannerDismiss();
	}
}
