/*
 * Pager adapter over a list of PageFragment pages whose views are built on demand. instantiateItem
 * asks the page for a view and adds it to the container. destroyItem removes the view and tells
 * the page to drop it. The view object itself serves as the page key, which isViewFromObject
 * compares by identity.
 */
package tv.veldalin.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ProfilePagerAdapter extends PagerAdapter {
	private final List<PageFragment> pages = new ArrayList<PageFragment>();

	public void addPage(PageFragment page) {
		pages.add(page);
	}

	public PageFragment getPage(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position).createView(container.getContext());
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		pages.get(position).destroyView(container.getContext());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
