/*
 * The settings menu layout. After inflation it registers itself as click listener on six rows and
 * fills the version label with AppContext's version name. Each row either posts an event on the
 * EventBus (show a fragment, share or log out) or starts an update check; the view keeps no state
 * of its own.
 */
package tv.veldalin.app;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.veldalin.app.share.ShareContent;
import tv.veldalin.app.utilities.AppContext;
import tv.veldalin.app.utilities.UpdateChecker;

public class SettingsView extends LinearLayout implements View.OnClickListener {

	public SettingsView(Context context) {
		super(context);
	}

	public SettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		findViewById(R.id.passwordLayout).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.tx).setOnClickListener(this);
		findViewById(R.id.checkUpdate).setOnClickListener(this);
		findViewById(R.id.shareLayout).setOnClickListener(this);
		findViewById(R.id.logoutLayout).setOnClickListener(this);


		((TextView) findViewById(R.id.appVersionLabel)).setText(getResources().getString(R.string.f_app_version, AppContext.getVersionName()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.passwordLayout:
				EventBus.post(new FragmentShowRequest(new SettingPasswordFragment()));
				break;
			case R.id.shareLayout:
				Resources res = getResources();
				ShareContent content = new ShareContent();
				content.title = res.getString(R.string.share_content_title);
				content.text = res.getString(R.string.share_content);
				content.suffix = res.getString(R.string.share_url);

				// The share URL is kept separately in suffix and also appended to the text, so a
				// target that reads only the text still carries the link.
				content.text += content.suffix;

				EventBus.post(new ShareEvent(content));
				break;
			case R.id.logoutLayout:
				// The logout itself is left to whatever handles LogoutEvent.
				EventBus.post(new LogoutEvent());
				break;
			case R.id.feedback:
				EventBus.post(new FragmentShowRequest(new UmengFeedbackFragment()));
				break;
			case R.id.tx:
				EventBus.post(new FragmentShowRequest(new SettingFrequentFragment()));
				break;
			case R.id.checkUpdate:
				UpdateChecker.checkUpdate(true);
				break;
		}
	}

}
