/*
 * Shows one impression with its comments: a non-selectable header row is bound to the FeedItem
 * given through setImpression, and a CommentAdapter list below it is filled by an HTTP request.
 * onCreateView builds the header, list and adapter, binds the header, then asks for the first page
 * of comments and hands `this` to a LoadCommentsListener. refreshComments redraws the list, hides
 * the loading indicator and scrolls to the comment id from the arguments, unless the view has been
 * destroyed. Taps on back, header, share and the comment controls all go through onClick, and
 * writing a comment opens SubmitCommentFragment for the same impression. setImpression must be
 * called before the view is created.
 */
package tv.veldalin.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.share.ShareContent;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;

public class DetailImpressionFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set false when a view is created and true in onDestroyView. refreshComments checks it so
	 * that a late refresh never touches a torn-down view.
	 */
	private boolean destroyed;
	private View rootView;
	ListView listView;
	ImpressionItemView headerView;
	FeedItem impression;
	CommentAdapter adapter;
	String tag = "DetailImpressionFragment";

	/**
	 * Does not set the impression, so callers also need setImpression. commentId is the comment
	 * refreshComments scrolls to, and from decides whether tapping the header opens the friend's
	 * profile (true) or just pops the back stack (false).
	 */
	public static DetailImpressionFragment newInstance(int commentId, boolean from) {
		DetailImpressionFragment f = new DetailImpressionFragment();
		Bundle args = new Bundle();
		args.putInt("comment_id", commentId);
		args.putBoolean("from", from);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_comment_list,
				container, false);
		view.findViewById(R.id.back_button).setOnClickListener(this);
		view.findViewById(R.id.share_button).setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.list);
		// Inflated with a null parent, so the ListView supplies its layout params when it is added
		// as a header. This local is copied into the field only after it has been added.
		ImpressionItemView headerView = (ImpressionItemView) inflater.inflate(
				R.layout.item_comment_impression, null, false);
		// The header's own share control is hidden because this screen has a share button of its
		// own.
		headerView.findViewById(R.id.toshare).setVisibility(View.GONE);
		// Precondition: impression must already be set, because it is dereferenced immediately
		// below.
		assert impression != null;
		if(impression.isMine()){
			((TextView)view.findViewById(R.id.header)).setText(R.string.header_impression_self);
		}else{
			TextView tv = ((TextView)view.findViewById(R.id.header));
			// A space is put in front of the friend's name before it is formatted into the header
			// string.
			tv.setText(getString(R.string.header_impression_other,' '+impression.getFriend().getName()));
			Drawable drawableNew = getResources().getDrawable(R.drawable.ic_arrow_dropdown);
			// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
			// to its intrinsic size first; without this the arrow would not show at the right
			// size.
			drawableNew.setBounds(0, 0, drawableNew.getIntrinsicWidth(), drawableNew.getIntrinsicHeight());
			tv.setCompoundDrawables(drawableNew, null, null, null);
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.friend_selector));
			tv.setClickable(true);
			tv.setOnClickListener(this);
		}
		// The header is added with isSelectable false and takes list position 0, so adapter rows
		// are shifted by getHeaderViewsCount, which scrollToComment relies on.
		listView.addHeaderView(headerView, null, false);
		this.headerView = headerView;
		view.findViewById(R.id.my_comment_button).setOnClickListener(this);
		TextView commentInput = (TextView) view
				.findViewById(R.id.comment_input);
		commentInput.setHint(R.string.hint_input_comment);
		commentInput.setOnClickListener(this);
		rootView = view;
		// Reset because the fragment can build a new view after onDestroyView, for example when it
		// comes back from the back stack.
		destroyed = false;
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);
		bindHeader();
		loadComments(0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses the class's simple name and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_button:
			getFragmentManager().popBackStack();
			break;
		case R.id.header:
			// With no arguments, or with from false, tapping the header simply goes back.
			if(getArguments()!=null && getArguments().getBoolean("from")){
				FriendProfileFragment fragment = new FriendProfileFragment();
				fragment.setFriend(impression.getFriend());
				EventBus.post(new FragmentShowRequest(fragment));
			}else{
				getFragmentManager().popBackStack();
			}
			break;
		case R.id.share_button: {
			if (impression != null) {
				ShareContent content = new ShareContent();
				// The share text is format1 filled with either the "me" string or the friend's
				// name, plus the gossip text. The format2 suffix with the impression id is kept in
				// content.suffix and also appended to the text.
				content.text = getResources().getString(R.string.share_format1,
						impression.isMine() ? getResources().getString(R.string.share_me) 
								: impression.getFriend().getName(), impression.gossip);
				content.suffix = getResources().getString(R.string.share_format2, impression.id);
				content.text += content.suffix;
				EventBus.post(new ShareEvent(content));
			}
			break;
		}
		case R.id.my_comment_button:
		case R.id.comment_input:
			SubmitCommentFragment fragment = new SubmitCommentFragment();
			fragment.setImpression(impression);
			// CommentSendListener is given this fragment so that the submit screen can report back
			// to it.
			fragment.setCallback(new CommentSendListener(this));
			EventBus.post(new FragmentShowRequest(fragment));
			break;
		}
	}
	
	public void setImpression(FeedItem impression){
		this.impression=impression;
	}

	/**
	 * Builds the endpoint URL for the impression id and appends a page size of 20 and the since
	 * offset. For example, loadComments(0) adds "&num=20&since=0". The stored session value is
	 * sent as a Cookie header.
	 */
	void loadComments(int since) {
		final String url = ApiUrls.buildUrl(ApiEndpoint.GOSSIP_DETAIL,
				Integer.toString(impression.id)) + "&num=" + 20 + "&since="
				+ since;
		final String cookie = SettingsStore.getInstance().getString("session");
		final HttpRequest request = new HttpRequest(url);
		request.addHeader("Cookie", "session=" + cookie);
		request.get(new HttpCallbackAdapter(),
				new LoadCommentsListener(this));
	}

	/**
	 * getInt returns 0 when "comment_id" is missing, and scrollToComment ignores ids of 0 or less.
	 */
	final void refreshComments() {
		if (!destroyed) {
			adapter.notifyDataSetChanged();
			rootView.findViewById(R.id.loading).setVisibility(View.GONE);
			if(getArguments() != null){
				scrollToComment(getArguments().getInt("comment_id"));
			}
		}
	}
	
	final void bindHeader(){
		if(impression!=null)
			headerView.setImpression(impression);
	}
	
	/**
	 * Posts through a Handler on the calling thread's looper, so the scroll runs on a later turn
	 * of the message loop rather than inside the current call.
	 */
	final void scrollToBottom() {
		new Handler().post(new ScrollToBottomRunnable(this));
	}
	
	// selects the given comment, or the first row when it isn't in the list
	private void scrollToComment(int id){
		// The search is linear. For example, if the comment is at adapter index 3 and there is one
		// header, the selection becomes position 4.
		if(id > 0){
			int position = 0;
			for(int i = 0; i < adapter.getCount(); i++){
				if(adapter.getComment(i).id == id){
					position = i + listView.getHeaderViewsCount();
					break;
				}
			}
			listView.setSelection(position);
		}
	}

	/**
	 * Submit screen for a comment on one impression. setImpression must be called before sending,
	 * because sendRequest reads impression.id.
	 */
	public static class SubmitCommentFragment extends SubmitFragment {

		private FeedItem impression;

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			((TextView) view.findViewById(R.id.header))
					.setText(R.string.submit_comment);
			setLengthRange(
					getResources().getInteger(R.integer.comment_min_length),
					getResources().getInteger(R.integer.comment_max_length));
			((TextView) view.findViewById(R.id.content))
					.setHint(R.string.hint_input_comment);
		}

		@Override
		protected void sendRequest(String content) {
			// The JSON body holds gossip_id and the comment text and is posted to the raw
			// GOSSIP_COMMENT URL.
			JsonPostData data = new JsonPostData()
					.put("gossip_id", impression.id)
					.put("comment", content);
			String url = ApiUrls
					.buildRawUrl(ApiEndpoint.GOSSIP_COMMENT);
			postForm(url, data.toString());
		}

		@Override
		protected void onViewReady() {
			ToastMaker.makeToast(R.string.comment_sent).show();
		}
		
		public void setImpression(FeedItem impression){
			this.impression=impression;
		}

	}

}
