/*
 * Builds an invite message for the friend shown in the labels header, with the suffix added to the
 * body text and the friend's phone attached, and posts it as a ShareEvent.
 */
package tv.veldalin.app;

import android.content.res.Resources;
import android.view.View;

import tv.veldalin.app.share.ShareContent;

class InviteClickListener implements View.OnClickListener {
	
	final LabelsHeader header;
	
	InviteClickListener(LabelsHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		Resources resource = header.rootView.getResources();
		ShareContent content = new ShareContent();
		content.title = resource.getString(R.string.inivte_title);
		content.text = resource.getString(R.string.invite_content);
		content.suffix = resource.getString(R.string.invite_content_suffix);
		// header.friend is set by bindFriend, which adds this invite panel only for unregistered
		// friends.
		content.phone = header.friend.getPhone();
		content.text += content.suffix;
		EventBus.post(new ShareEvent(content));
	}
}
