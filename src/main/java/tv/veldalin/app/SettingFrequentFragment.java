/*
 * A settings sub-page listing five frequently asked questions. It adds its own layout into the
 * parent SettingsFragment's large content container. Tapping one of the five entries opens a
 * TextViewFragment with that entry's title and body strings by posting a FragmentShowRequest on
 * the event bus.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class SettingFrequentFragment extends SettingsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		// Inflating with a root parent attaches the content to contentStubLarge and returns that
		// parent, so the tx entries are found beneath it.
		View contentView = inflater.inflate(R.layout.sub_settings_frequent, (ViewGroup) rootView.findViewById(R.id.contentStubLarge));

		TextView titleLabel = (TextView) rootView.findViewById(R.id.titleLabel);
		titleLabel.setText(R.string.f_settings_frequent);

		contentView.findViewById(R.id.tx1).setOnClickListener(this);
		contentView.findViewById(R.id.tx2).setOnClickListener(this);
		contentView.findViewById(R.id.tx3).setOnClickListener(this);
		contentView.findViewById(R.id.tx4).setOnClickListener(this);
		contentView.findViewById(R.id.tx5).setOnClickListener(this);

		return rootView;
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

	@Override
	public void onClick(View v) {
		// The superclass handles its own views first; any id not listed below leaves both resource
		// ids at 0.
		super.onClick(v);

		int titleId = 0, contentId = 0;

		switch (v.getId()) {
			case R.id.tx1:
				titleId = R.string.tx_frequent_title_1;
				contentId = R.string.tx_frequent_content_1;
				break;
			case R.id.tx2:
				titleId = R.string.tx_frequent_title_2;
				contentId = R.string.tx_frequent_content_2;
				break;
			case R.id.tx3:
				titleId = R.string.tx_frequent_title_3;
				contentId = R.string.tx_frequent_content_3;
				break;
			case R.id.tx4:
				titleId = R.string.tx_frequent_title_4;
				contentId = R.string.tx_frequent_content_4;
				break;
			case R.id.tx5:
				titleId = R.string.tx_frequent_title_5;
				contentId = R.string.tx_frequent_content_5;
				break;
		}

		// Zero ids mean the click was not on one of the five entries, so nothing is posted.
		if (titleId != 0 && contentId != 0) {
			Fragment frag = TextViewFragment.newInstance(titleId, contentId);

			EventBus.post(new FragmentShowRequest(frag));
		}
	}

}
