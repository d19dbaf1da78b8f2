/*
 * Labels page of a friend profile pager. Its views are inflated lazily from the app context when
 * first needed. Label changes go through this class so the count text stays current. Binding an
 * unregistered friend adds an invite panel once.
 */
package tv.veldalin.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import java.util.List;

import tv.veldalin.app.utilities.AppContext;

public class LabelsHeader implements PageFragment {

	/**
	 * Package-visible so InviteClickListener can read resources from it.
	 */
	View rootView;
	private TagContainerView labelContainer;
	private View gossipPanel;
	private TextView countText;

	FriendInfo friend;

	@Override
	public View createView(Context context) {
		View view = getRootView();
		updateCount();
		return view;
	}

	@Override
	public void destroyView(Context context) {
		// empty implementation
	}
	@Override
	public int getTabId() {
		return R.id.pager_tab_end;
	}

	public void refresh() {
		// empty implementation
	}

	@Override
	public void release() {
	}
	
	public void bindFriend(FriendInfo friend) {
		this.friend = friend;
		// gossipPanel stays set after the first inflation, so the stub is inflated at most once;
		// binding a registered friend later leaves an existing panel in place.
		if (this.friend != null && !this.friend.registered && gossipPanel == null) {
			gossipPanel = ((ViewStub) getRootView().findViewById(R.id.gossip_stub)).inflate();
			gossipPanel.findViewById(R.id.invite).setOnClickListener(new InviteClickListener(this));
			TextView tipView = (TextView) gossipPanel.findViewById(R.id.invite_tip);
			tipView.setText(gossipPanel.getResources().getString(R.string.invite_tip, this.friend.getName()));
		}
	}
	
	public void setLabels(List<String> labels) {
		if (labelContainer == null) {
			inflateViews();
		}
		labelContainer.setLabels(labels);
		updateCount();
	}
	
	/**
	 * Needs inflated views; createView, setLabels and bindFriend inflate them, while addLabel and
	 * clearLabels assume that has already happened.
	 */
	private void updateCount() {
		Resources resource = countText.getResources();
		int count = labelContainer.getLabelsCount();
		countText.setText(resource.getString(R.string.labels_count, count));
	}
	
	// Do not use addLabel() of TagContainerView directly.
	public void addLabel(String label) {
		labelContainer.addLabel(label);
		updateCount();
	}

	private View getRootView() {
		if (rootView == null) {
			inflateViews();
		}
		return rootView;
	}
	
	private void inflateViews() {
		final LayoutInflater inflater = 
				(LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		rootView = inflater.inflate(R.layout.labels, null);
		labelContainer = (TagContainerView) rootView.findViewById(R.id.label_container);
		countText = (TextView) rootView.findViewById(R.id.labels_info);
	}

	public void clearLabels() {
		labelContainer.clearLabels();
		updateCount();
	}

	/**
	 * Reports 0 before the views exist.
	 */
	public int getLabelsCount() {
		return labelContainer == null ? 0 : labelContainer.getLabelsCount();
	}
}
