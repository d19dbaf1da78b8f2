/*
 * A read-only page showing a title and a body from string resource ids, which newInstance passes
 * in the arguments; the body can optionally be parsed as HTML. It reuses a layout that has close
 * and submit buttons, hides the submit button, and the close button pops the back stack. onResume
 * and onPause report the page to Umeng analytics.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class TextViewFragment extends Fragment implements View.OnClickListener {

	public static Fragment newInstance(int titleId, int textId) {
		// The two-argument form shows the body as plain text.
		return newInstance(titleId, textId, false);
	}

	public static Fragment newInstance(int titleId, int textId, boolean useHtml) {
		Bundle args = new Bundle();
		args.putInt("title", titleId);
		args.putInt("text", textId);
		// The ids live in the arguments Bundle, so the system can recreate the fragment with the
		// same content.
		args.putBoolean("is_html", useHtml);

		TextViewFragment frag = new TextViewFragment();
		frag.setArguments(args);

		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_text_view, container, false);

		int titleId = getArguments().getInt("title");
		int textId = getArguments().getInt("text");
		boolean useHtml = getArguments().getBoolean("is_html");

		TextView titleView = (TextView) rootView.findViewById(R.id.titleLabel);
		titleView.setText(titleId);
		// The title width is capped at 680 pixels.
		titleView.setMaxWidth(680);

		TextView contentView = (TextView) rootView.findViewById(R.id.contentLabel);
		if (useHtml) {
			// HTML mode reads the string and renders its markup through Html.fromHtml; plain mode
			// sets the resource directly.
			contentView.setText(Html.fromHtml(getString(textId)));
		} else {
			contentView.setText(textId);
		}


		rootView.findViewById(R.id.closeBut).setOnClickListener(this);

		rootView.findViewById(R.id.submitBut).setVisibility(View.GONE);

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
		switch (v.getId()) {
			case R.id.closeBut:
				getFragmentManager().popBackStack();
				break;
		}
	}

}
