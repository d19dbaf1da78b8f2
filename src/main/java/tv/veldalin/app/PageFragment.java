package tv.veldalin.app;

import android.content.Context;
import android.view.View;

/**
 * A page of ProfilePagerAdapter: builds its view on demand and names its tab view.
 */
public interface PageFragment {
	View createView(Context context);

	void destroyView(Context context);

	int getTabId();

	void release();
}
