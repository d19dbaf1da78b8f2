/*
 * Row view for one FeedItem that shows its text, a comment-info line rendered from HTML and a like
 * button with its count. setImpression stores the item and binds it, and the gossip text can be
 * shortened by setTextShowLength. A tap on like posts a like request carrying the gossip id and
 * session cookie to an ImpressionItemHttpListener, guarded by the liking flag. like and addComment
 * bump the item's counts, redraw the row and post an ImpressionChangedEvent so that other views
 * can follow. A share tap posts a ShareEvent built from the item.
 */
package tv.veldalin.app;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.share.ShareContent;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;
import tv.veldalin.app.utilities.TextUtil;

public class ImpressionItemView extends RelativeLayout implements
		View.OnClickListener {
	private TextView likeButton, commentText;
	private FeedItem impression;

	public ImpressionItemView(Context context) {
		super(context);
	}

	public ImpressionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImpressionItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.toshare).setOnClickListener(this);
		likeButton = (TextView) findViewById(R.id.like);
		likeButton.setOnClickListener(this);
		commentText = (TextView) findViewById(R.id.comment);
	}

	public void setImpression(FeedItem impression) {
		this.impression = impression;
		bind();
	}

	/**
	 * 0 or less means the gossip text is never shortened.
	 */
	private int textShowLength=0;
	public void setTextShowLength(int len){
		textShowLength = len;
	}
	
	private void bind() {
		if (impression != null) {
			String text=impression.gossip;
			// The length is measured with TextUtil.countChars, and the text is cut at that String
			// index. For example, a limit of 10 on a longer text shows its first 10 chars followed
			// by "...".
			if(textShowLength > 0 && TextUtil.countChars(impression.gossip) > textShowLength)
				text = text.substring(0, textShowLength)+"...";
			((TextView) findViewById(R.id.impression_text)).setText(text);
			updateCommentText();
			updateLikeButton();
		}
	}

	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.like:
			// Ignored when the button is already selected (liked), when no item is bound, or while
			// liking is set. Setting liking before the request goes out blocks a second request
			// from a quick repeat tap.
			if (!v.isSelected() && impression != null && !liking) {
				liking = true;
				final String url = ApiUrls
						.buildRawUrl(ApiEndpoint.GOSSIP_LIKE);
				JsonPostData data = new JsonPostData().put(
						"gossip_id", impression.id);
				final String cookie = SettingsStore.getInstance().getString(
						"session");
				final HttpRequest request = new HttpRequest(url);
				request.addHeader("Cookie", "session=" + cookie);
				request.post(data.toString(),
						new HttpCallbackAdapter(),
						new ImpressionItemHttpListener(this));
			}
			break;
		case R.id.toshare: {
			if (impression != null) {
				ShareContent content = new ShareContent();
				content.text = getResources().getString(R.string.share_format1,
						impression.isMine() ? getResources().getString(R.string.share_me) 
								: impression.getFriend().getName(), impression.gossip);
				content.suffix = getResources().getString(R.string.share_format2, impression.id);
				content.text += content.suffix;
				EventBus.post(new ShareEvent(content));
			}
			break;
		}
		}
	}

	/**
	 * Set when a like request starts and checked in onClick to stop another one from starting.
	 */
	boolean liking = false;

	public void like() {
		if (impression != null) {
			// The count changes locally, and the event lets other views holding the same item
			// update.
			impression.addLike();
			updateLikeButton();
			EventBus.post(new ImpressionChangedEvent(impression));
		}
	}
	
	public void addComment(){
		if(impression!=null){
			impression.addComment();
			updateCommentText();
			EventBus.post(new ImpressionChangedEvent(impression));
		}
	}

	private String getCommentString() {
		// Returns an empty string when no item is bound. Otherwise it fills comment_info with the
		// user name, a colour chosen by newComment and the comment count, and updateCommentText
		// parses the result as HTML.
		return impression == null ? "" : getResources().getString(R.string.comment_info,
				impression.uname,
						impression.newComment ? "#fd8088" : "#9a9896", impression.commentCount);
	}

	private void updateLikeButton() {
		// Two spaces go before the count, so 5 likes shows "  5". The selected state mirrors
		// liked, which onClick uses to refuse another like.
		likeButton.setText("  "+impression.likeCount);
		likeButton.setSelected(impression.liked);
	}

	private void updateCommentText() {
		commentText.setText(Html.fromHtml(getCommentString()));
	}

}
