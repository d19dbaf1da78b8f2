package tv.veldalin.app;

class MyProfileEventHandler {

    final MyProfileFragment fragment;

    MyProfileEventHandler(final MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    public void selectProfileTab(final ProfileTabEvent event) {
        // The tab ordinal is used as the pager index, so ProfileTab order must match page order.
        // Before the profile has loaded the pager has no pages: the load opens initialPage.
        fragment.initialPage = event.tab.ordinal();
        fragment.getViewPager().setCurrentItem(event.tab.ordinal());
    }

    public void refreshProfile(final RefreshProfileEvent event) {
        fragment.refresh();
    }
}
