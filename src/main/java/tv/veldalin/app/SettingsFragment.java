/*
 * Base settings page that inflates the shared settings layout and pops the back stack when the
 * close button is tapped; onPageShown is an empty hook for subclasses.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the settings pages: a title, a close button and contentStubLarge, which subclasses fill.
 */
public abstract class SettingsFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_settings, container, false);
		rootView.findViewById(R.id.closeBut).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Subclasses that override onClick must call super, or the close button stops working.
		switch (v.getId()) {
			case R.id.closeBut:
				getFragmentManager().popBackStack();
				break;
		}
	}

	protected void onPageShown() {
	}
}
