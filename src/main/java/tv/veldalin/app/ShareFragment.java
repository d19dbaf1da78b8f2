/*
 * An overlay listing share targets in a grid. It is created through newInstance with the content
 * to share and is given a ShareController through setShareManager. Tapping a target hands it the
 * content, passes it to the controller and pops this fragment off the back stack. Cancel and the
 * shareGroupLayout background also close it.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;

import tv.veldalin.app.share.ShareContent;
import tv.veldalin.app.share.ShareController;
import tv.veldalin.app.share.ShareTarget;

public class ShareFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set only by newInstance and not put into the arguments Bundle, so only this instance holds
	 * it.
	 */
	private ShareContent													shareContent;

	private final ShareListAdapter											adapter = new ShareListAdapter(this);

	/**
	 * Must be set before any item is clicked, because onItemClick calls it without a null check.
	 */
	ShareController																			shareManager;

	public static ShareFragment newInstance(ShareContent content) {
		ShareFragment fragment = new ShareFragment();
		fragment.shareContent = content;

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share, container, false);

		// Clicks on the root view reach onClick, which closes the overlay only for the
		// shareGroupLayout or cancelBut ids.
		view.setOnClickListener(this);

		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		view.findViewById(R.id.cancelBut).setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	public void setShareManager(ShareController manager) {
		shareManager = manager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareTarget target = (ShareTarget) parent.getAdapter().getItem(position);
		// The target receives the content first, and the controller then performs the share with
		// that prepared target.
		target.share(shareContent);

		shareManager.share(target);

		closeSelf();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shareGroupLayout:
			case R.id.cancelBut:
				closeSelf();
				break;
		}


	}

	private void closeSelf() {
		// Pops immediately, so the overlay is gone before the click handler returns.
		getFragmentManager().popBackStackImmediate();
	}

}
