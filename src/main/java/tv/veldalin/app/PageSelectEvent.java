/*
 * Event asking for a main page, with an empty Bundle for optional extras.
 */
package tv.veldalin.app;

import android.os.Bundle;

public class PageSelectEvent {
    
    public final MainPage  page;
    public final Bundle extras;

    public PageSelectEvent(final MainPage page) {
        extras = new Bundle();
        this.page = page;
    }
}
