/*
 * Handles the invite button for an unregistered friend. It builds share content from string
 * resources, appends the link text to the description, addresses it to the friend's phone and
 * posts it as a ShareEvent.
 */
package tv.veldalin.app;

import android.content.res.Resources;
import android.view.View;

import tv.veldalin.app.share.ShareContent;

class ShareClickListener implements View.OnClickListener {
  final ImpressionListFragment owner;

  ShareClickListener(ImpressionListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    Resources resources = owner.rootView.getResources();

    ShareContent content = new ShareContent();

    content.title = resources.getString(R.string.friend_share_title);
    content.text = resources.getString(R.string.friend_share_desc);
    content.suffix = resources.getString(R.string.friend_share_link);
    content.phone = owner.user.getPhone();
    content.text += content.suffix;

    EventBus.post(new ShareEvent(content));
  }
}
