/*
 * Shows one friend's profile in a ViewPager where page 0 holds impressions and the other page
 * holds labels, together with tab views, a header and an optional banner. onCreate registers a bus
 * listener, which onDestroy removes. onCreateView wires the clicks and reads the initial page.
 * onViewCreated updates the header, fills the lists from the cache when the cached uid matches the
 * friend, then requests the profile through ImpressionLoader. onPageSelected moves the tab
 * highlight and refreshes the header, the hints and the share button. setFriend must be called
 * before the view is created, because the banner, header and loading all depend on friend.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.share.ShareContent;

public class FriendProfileFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	View rootView;
	ViewPager viewPager;
	/**
	 * -1 means no tab has been highlighted yet, so the first onPageSelected has no old indicator
	 * to clear.
	 */
	private int selectedPage = -1;
	TextView impressionCountView, labelCountView;
	boolean destroyed;
	/**
	 * Both lists live as long as the fragment. loadCachedProfile fills them, and resetTabs clears
	 * them.
	 */
	final ImpressionListFragment impressions = new ImpressionListFragment();
	final LabelsHeader labels = new LabelsHeader();
	/**
	 * Comes from the "profile_page" argument, defaulting to 0, and resetTabs sets it back to 0.
	 */
	int initialPage = 0;
	FriendInfo friend;
	/**
	 * The handler holds this fragment. It is registered in onCreate and unregistered in onDestroy,
	 * so the bus stops delivering to it once it is destroyed.
	 */
	private final FriendProfileEventHandler busListener = new FriendProfileEventHandler(
			this);
	private TextView headerText, commentInput, bannerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.register(busListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_friend_profile,
				container, false);
		view.findViewById(R.id.back_button).setOnClickListener(this);
		view.findViewById(R.id.share_button).setOnClickListener(this);
		rootView = view;
		view.findViewById(R.id.my_comment_button).setOnClickListener(this);
		impressionCountView = (TextView) view
				.findViewById(R.id.tab_impressions);
		impressionCountView.setOnClickListener(this);
		labelCountView = (TextView) view.findViewById(R.id.tab_labels);
		labelCountView.setOnClickListener(this);
		headerText = (TextView) view.findViewById(R.id.header);
		commentInput = (TextView) view.findViewById(R.id.comment_input);
		commentInput.setOnClickListener(this);
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		final Bundle arguments = getArguments();
		initialPage = arguments == null ? 0 : arguments.getInt("profile_page",
				0);
		// The banner shows only for a friend who has not been gossiped about yet. Otherwise
		// bannerView stays null, and both updateHeader and hideBanner check for null.
		if (friend != null && !friend.gossiped) {
			bannerView = (TextView) view.findViewById(R.id.banner_gossip);
			bannerView.setOnClickListener(this);
			bannerView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getFriend() != null) {
			updateHeader();
		}
		// The cached profile is loaded before the network request, so stored data can appear while
		// the fresh profile loads.
		loadCachedProfile();
		requestProfile();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		release();
		final ProfilePagerAdapter pagerAdapter = (ProfilePagerAdapter) viewPager
				.getAdapter();
		if (pagerAdapter != null) {
			int i = 0;
			// Releases every page the pager adapter holds before the bus listener is removed.
			while (i < pagerAdapter.getCount()) {
				pagerAdapter.getPage(i).release();
				i++;
			}
		}
		EventBus.unregister(busListener);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_button:
			getFragmentManager().popBackStack();
			break;
		case R.id.banner_gossip:
			hideBanner();
			break;
		case R.id.share_button: {
			// The share button hands this fragment to a ProfileRefreshTask posted on the current
			// thread's looper.
			new Handler().post(new ProfileRefreshTask(this));
			break;
		}
		case R.id.my_comment_button:
		case R.id.comment_input:
			SubmitFragment fragment;
			// Page 0 submits an impression and any other page submits a label. Either way the
			// friend's user id is sent.
			if (viewPager.getCurrentItem() == 0) {
				fragment = new SubmitImpressionFragment();
				fragment.setFriend(this.getFriend());
				fragment.setCallback(new ProfileSaveCallback(this));
			} else {
				fragment = new SubmitLabelFragment();
				fragment.setFriend(this.getFriend());
				fragment.setCallback(new ProfileCommentCallback(this));
			}
			EventBus.post(new FragmentShowRequest(fragment));
			break;
		case R.id.tab_impressions:
		case R.id.tab_labels: {
			// tab_labels maps to page 1 and tab_impressions to page 0. The switch happens only
			// when the adapter has more than one page, so on a single-page profile tab taps do
			// nothing.
			final int i = (v.getId() != R.id.tab_impressions) ? 1 : 0;
			final PagerAdapter viewPagerAdapter = viewPager.getAdapter();
			if (viewPagerAdapter != null && viewPagerAdapter.getCount() > 1) {
				viewPager.setCurrentItem(i);
			}
			break;
		}
		case R.id.pager_tab_end:
		case R.id.pager_tab_start:
			if (!v.isSelected()) {
				// These tab views carry their page index as an Integer tag. Tapping the tab that
				// is already selected does nothing.
				viewPager.setCurrentItem((Integer) v.getTag());
			}
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		final ProfilePagerAdapter pagerAdapter = (ProfilePagerAdapter) viewPager
				.getAdapter();
		if (selectedPage != -1) {
			// Clears the previous tab's selected state and removes its arrow. Passing 0 for a
			// drawable id means no drawable.
			final TextView oldIndicator = (TextView) rootView
					.findViewById(pagerAdapter.getPage(selectedPage)
							.getTabId());
			oldIndicator.setSelected(false);
			oldIndicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		selectedPage = position;
		int tabId = pagerAdapter.getPage(selectedPage).getTabId();

		final TextView newIndicator = (TextView) rootView
				.findViewById(tabId);
		newIndicator.setSelected(true);
		newIndicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
				R.drawable.ic_arrow_dropdown_up);
		
		// The share button is visible only while the selected page's tab id is pager_tab_end.
		rootView.findViewById(R.id.share_button).setVisibility(tabId == R.id.pager_tab_end ? View.VISIBLE : View.GONE);
		
		// The header and hint text depend on the current page, so they are refreshed on every page
		// change.
		updateHeader();
	}

	public FriendInfo getFriend() {
		return friend;
	}

	protected ViewPager getViewPager() {
		return viewPager;
	}

	public void setFriend(FriendInfo friend) {
		this.friend = friend;
	}

	/**
	 * Compares the friend's user id with the uid stored in SettingsStore. Returns false when no
	 * friend is set.
	 */
	private boolean isSelf() {
		final FriendInfo friend = this.getFriend();
		return friend != null
				&& friend.getUserId() == SettingsStore.getInstance().getUid();
	}

	private void loadCachedProfile() {
		String cached = CacheManager.getInstance().getCachedData(
				CacheType.FRIEND_PROFILE);
		String cachedUid = CacheManager.getInstance().getCachedData(
				CacheType.FRIEND_PROFILE_UID);
		// An empty or missing cache is skipped, and so is one that fails to parse or that holds
		// another user's page.
		if (!TextUtils.isEmpty(cached) && friend != null
				&& cachedUid.equals(Integer.toString(friend.getUserId()))) {
			ImpressionEvent profile = ImpressionEvent.parse(cached);
			if (profile != null) {
				this.impressions.setImpressions(profile.impressions);
				this.labels.setLabels(profile.labels);
				this.impressionCountView.setText(Integer
						.toString(profile.impressionCount));
				this.labelCountView.setText(Integer.toString(profile.labelCount));
			}
		}
	}

	private void requestProfile() {
		if (this.friend != null) {
			new ImpressionLoader(new ProfileLoadListener(this))
					.load(this.friend);
		}
	}

	private void release() {
	}

	/**
	 * Picks one of four headers by self/other and page 0/other. The comment hint changes only for
	 * other users, and the banner text follows the page whenever the banner is still shown.
	 */
	private void updateHeader() {
		if(friend != null){
	        if (isSelf()) {
	            if (viewPager.getCurrentItem() == 0) {
					headerText.setText(R.string.header_impression_self);
	            } else {
					headerText.setText(R.string.header_label_self);
	            }
	        } else {
	            if (viewPager.getCurrentItem() == 0) {
					headerText.setText(getString(R.string.header_impression_other, friend.getName()));
	                commentInput.setHint(R.string.hint_input_impression);
	            } else {
					headerText.setText(getString(R.string.header_label_other, friend.getName()));
	                commentInput.setHint(R.string.hint_input_label);
	            }
	        }
	        if(bannerView!=null) {
		        String bannerTxt = getString(viewPager.getCurrentItem() == 0 ? 
		        		R.string.gossip_banner_impression : R.string.gossip_banner_label);
		        bannerView.setText(bannerTxt);
	        }
		}
	}

	/**
	 * Needs a non-null friend, because friend.userId is always read. The format2 suffix with that
	 * id is kept in content.suffix and also appended to the text.
	 */
	final void share() {
		ShareContent content = new ShareContent();
		content.text = getString(R.string.share_profile_format1,isSelf() ? getString(R.string.share_me)
						: friend.getName());
		content.suffix = getString(R.string.share_profile_format2, friend.userId);
		content.text += content.suffix;
		EventBus.post(new ShareEvent(content));
	}

	void setExtrasVisible(boolean visible) {
		rootView.findViewById(R.id.extras_container).setVisibility(
				visible ? View.VISIBLE : View.GONE);
	}

	protected void reload() {
		requestProfile();
	}

	/**
	 * Returns to page 0, shows the extras container and empties both lists.
	 */
	protected void resetTabs() {
		initialPage = 0;
		setExtrasVisible(true);
		impressions.clearImpressions();
		labels.clearLabels();
	}

	final void onBannerTap() {
		hideBanner();
	}

	final void onBannerDismiss() {
		hideBanner();
	}

	/**
	 * Nulling the field makes later calls do nothing and stops updateHeader from setting banner
	 * text.
	 */
	private void hideBanner() {
		if(bannerView != null){
			bannerView.setVisibility(View.GONE);
			bannerView = null;
		}
	}

	public void refreshImpressions(){
		this.impressions.showRefreshing();
	}
	
	/**
	 * Submit screen for an impression about the user set through setFriend. That user's id is
	 * sent as cuid.
	 */
	public static class SubmitImpressionFragment extends SubmitFragment {

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			final TextView titleView = (TextView) view
					.findViewById(R.id.header);
			titleView.setText(R.string.submit_impression);
			setLengthRange(
					getResources().getInteger(R.integer.impression_min_length),
					getResources().getInteger(R.integer.impression_max_length));
			((TextView) view.findViewById(R.id.content))
					.setHint(R.string.hint_input_impression);

		}

		@Override
		protected void sendRequest(String content) {
			// Besides cuid, the impression text goes under the "gossip" key and is posted to the
			// raw GOSSIP_ADD URL.
			JsonPostData data = new JsonPostData()
					.put("cuid", this.getFriend().getUserId())
					.put("gossip", content);
			
			String url = ApiUrls.buildRawUrl(ApiEndpoint.GOSSIP_ADD);
			postForm(url, data.toString());
		}

		@Override
		protected void onViewReady() {
			ToastMaker.makeToast(R.string.impression_sent).show();
		}
	}

	/**
	 * Submit screen for a label attached to the user set through setFriend. Only a maximum length
	 * is set, with no minimum.
	 */
	public static class SubmitLabelFragment extends SubmitFragment {

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			final TextView titleView = (TextView) view
					.findViewById(R.id.header);
			titleView.setText(R.string.submit_label);
			setMaxLength(getResources().getInteger(
					R.integer.label_max_length));
			((TextView) view.findViewById(R.id.content))
					.setHint(R.string.hint_input_label);

		}

		@Override
		protected void sendRequest(String content) {
			// The label text is sent under the "tag" key to the USER_TAGATTACH endpoint.
			JsonPostData data = new JsonPostData()
					.put("cuid", getFriend().getUserId())
					.put("tag", content);
			String url = ApiUrls.buildRawUrl(ApiEndpoint.USER_TAGATTACH);
			postForm(url, data.toString());
		}

		@Override
		protected void onViewReady() {
			ToastMaker.makeToast(R.string.label_sent).show();
		}

	}

}
