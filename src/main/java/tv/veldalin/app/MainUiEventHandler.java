/*
 * Switches the main UI's page on bus events, forwarding an optional profile tab choice.
 */
package tv.veldalin.app;

class MainUiEventHandler {

    final MainUi ui;

    MainUiEventHandler(final MainUi ui) {
        this.ui = ui;
    }

    public void selectPage(final PageSelectEvent event) {
        ui.setSelectedPage(event.page.ordinal());
        
        // profile_page holds a ProfileTab ordinal, and -1 or a missing key means no tab change.
        // Example: 1 posts a Label tab event.
        final int target = event.extras.getInt("profile_page", -1);
        if (target != -1) {
            final ProfileTabEvent tabSelectEvent =
                    new ProfileTabEvent(ProfileTab.values()[target]);
            EventBus.post(tabSelectEvent);
        }
    }

    public void resetToFirstPage(final TextEvent event) {
        ui.setSelectedPage(0);
    }
}
