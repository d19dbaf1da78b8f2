/*
 * A LinearLayout for the main tabbed screen, where four tabs map by index to four pages. Each page
 * is inflated from its ViewStub the first time it is selected and afterwards toggled between
 * VISIBLE and GONE. onFinishInflate wires the tabs, runs the red-point task once, selects page 0,
 * registers a Main-screen event handler and starts loading friends. selectedPage records the
 * active tab and page, and the banner is kept hidden while the second page shows.
 */
package tv.veldalin.app;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MainUi extends LinearLayout implements View.OnClickListener {

	final Handler																			handler = new Handler();

	/** Task run once when the view is inflated. */
	final Runnable																			refreshTask = new RedPointReminderTask(this);

	private final ArrayList<View>																	tabViews = new ArrayList<View>();
	/**
	 * -1 means no page is selected yet, so the first selectPage call has nothing to deselect.
	 */
	private int																				selectedPage = -1;

	private View																			bannerView;

	// Pages are inflated lazily from their view stubs.
	private View																			page0View;
	private View																			page1View;
	private View																			page2View;
	private View																			page3View;

	public MainUi(Context context) {
		super(context);
	}

	public MainUi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainUi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		int[] tabViewIds = new int[] {
			R.id.tabProfile, R.id.tabFriends, R.id.tabMe, R.id.tabSettings
		};

		for (int i = 0; i < tabViewIds.length; i++) {
			final View tab = findViewById(tabViewIds[i]);
			tab.setOnClickListener(this);
			// The tag holds the tab's index in tabViews, which setSelectedTab reads back as the
			// page number.
			tab.setTag(i);

			tabViews.add(tab);
		}

		// Fetch the banner view.
		bannerView = findViewById(R.id.bannerInclude);

		refreshTask.run();

		// Selecting page 0 here inflates page0Stub, so the first page exists as soon as inflation
		// finishes.
		setSelectedPage(0);

		EventBus.register(new MainUiEventHandler(this), ScreenType.Main);

		FriendsManager.getInstance().startLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tabProfile:
			case R.id.tabFriends:
			case R.id.tabMe:
			case R.id.tabSettings:
				// Clicking the tab that is already selected does not re-run the selection.
				if (!v.isSelected()) {
					setSelectedTab(v);
				}
				break;
		}

		// Tapping the friends tab while the banner shows hides the banner and posts a
		// RefreshProfileEvent; this happens even if that tab was already selected.
		if (v.getId() == R.id.tabFriends) {
			if (isBannerVisible()) {
				setBannerVisible(false);
				EventBus.post(new RefreshProfileEvent());
			}
		}
	}

	private View getTab(int page) {
		return tabViews.get(page);
	}

	/**
	 * Returns null for an index outside 0 to 3. Each stub is inflated at most once, and the cached
	 * view is reused after that.
	 */
	private View getPage(int page) {
		View view = null;

		switch (page) {
			case 0:
				if (page0View == null) {
					page0View = ((ViewStub) findViewById(R.id.page0Stub)).inflate();
				}
				view = page0View;
				break;
			case 1:
				if (page1View == null) {
					page1View = ((ViewStub) findViewById(R.id.page1Stub)).inflate();
				}
				view = page1View;
				break;
			case 2:
				if (page2View == null) {
					page2View = ((ViewStub) findViewById(R.id.page2Stub)).inflate();
				}
				view = page2View;
				break;
			case 3:
				if (page3View == null) {
					page3View = ((ViewStub) findViewById(R.id.page3Stub)).inflate();
				}
				view = page3View;
				break;
		}

		return view;
	}

	private void setSelectedTab(View tab) {
		tab.setSelected(true);

		int pageId = (Integer) tab.getTag();

		selectPage(pageId);
	}

	/** Update the selection state of the tabs and pages. */
	final void setSelectedPage(int pageId) {
		getTab(pageId).setSelected(true);

		selectPage(pageId);
	}

	/**
	 * Deselects the old tab and hides the old page before showing the new one. Example: moving
	 * from 0 to 2 deselects tab 0, hides page 0, inflates page 2 if needed and shows it, then sets
	 * selectedPage to 2. Selecting the current page does nothing; callers set the new tab's
	 * selected flag.
	 */
	private void selectPage(int pageId) {
		if (selectedPage != pageId) {
			if (selectedPage != -1) {
				getTab(selectedPage).setSelected(false);

				getPage(selectedPage).setVisibility(GONE);
			}

			getPage(pageId).setVisibility(VISIBLE);

			selectedPage = pageId;
		}
	}

	/** Show/hide the banner. */
	void setBannerVisible(boolean show) {
		if (bannerView != null) {
			// The banner is shown only if page 1 has never been inflated or is not visible; a show
			// request while page 1 is visible is ignored, while hiding always applies.
			if (show && (page1View == null || page1View.getVisibility() != View.VISIBLE)) {
				bannerView.setVisibility(View.VISIBLE);
			} else if (!show) {
				bannerView.setVisibility(View.GONE);
			}
		}
	}

	/** Check if the banner is visible or not. */
	final boolean isBannerVisible() {
		// Relies on bannerView having been found in onFinishInflate; unlike setBannerVisible, this
		// method has no null check.
		return bannerView.getVisibility() == View.VISIBLE;
	}

}
