/*
 * Receives impression-loading callbacks for a friend profile and fills its views, ignoring any
 * callback that arrives after the profile is destroyed. onLoadFinished builds the pager with
 * impressions first and labels second. onLoaded pushes each batch of impressions, labels and
 * counts.
 */
package tv.veldalin.app;

import android.view.View;

class ProfileLoadListener implements ImpressionLoadCallback {

	final FriendProfileFragment profile;
	
	ProfileLoadListener(FriendProfileFragment profile) {
		this.profile = profile;
	}
	
	@Override
	public void onLoadFinished() {
		if (profile.destroyed) {
			return;
		}
		
		// update friend info
		profile.impressions.setUser(profile.friend);
		profile.labels.bindFriend(profile.friend);

		final ProfilePagerAdapter adapter = new ProfilePagerAdapter();
		adapter.addPage(profile.impressions);
		adapter.addPage(profile.labels);
		// Each tab view, found by its page's tab id, gets the page index as its tag and the
		// profile as its click listener.
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = profile.rootView.findViewById(adapter.getPage(i).getTabId());
			tab.setOnClickListener(profile);
			tab.setTag(i);
		}
		profile.viewPager.setAdapter(adapter);
		profile.viewPager.setOnPageChangeListener(profile);

		// Page 0 is reported by calling onPageSelected directly; any other start page goes through
		// setCurrentItem.
		if (profile.initialPage == 0) {
			profile.onPageSelected(0);
		} else {
			profile.viewPager.setCurrentItem(profile.initialPage);
		}
		profile.setExtrasVisible(false);
	}

	@Override
	public void onLoaded(ImpressionEvent event, boolean first) {
		if (profile.destroyed) {
			return;
		}
		
		// update views
		profile.impressions.setImpressions(event.impressions);
		profile.labels.setLabels(event.labels);
		profile.impressionCountView.setText(Integer.toString(event.impressionCount));
		profile.labelCountView.setText(Integer.toString(event.labelCount));
	}

	@Override
	public void onLoadFailed() {
		// empty implementation
	}
}
