/*
 * Hosts the main screen. onCreate configures Umeng analytics, initialises app-wide helpers,
 * registers an event handler for the Main screen and inflates the layout. It then shows either the
 * logged-in UI or the splash, depending on AuthFlow. Fragments are pushed into the fragmentStub
 * container through switchFragment, always onto the back stack; logout unwinds that stack, clears
 * stored session data and caches, and brings the splash back. Analytics page tracking is bracketed
 * by onResume and onPause, and activity results are forwarded to the share controller.
 */
package tv.veldalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.share.ShareController;
import tv.veldalin.app.utilities.AppContext;
import tv.veldalin.app.utilities.ChannelUtils;
import tv.veldalin.app.utilities.KeyboardUtils;
import tv.veldalin.app.utilities.Startup;

public class MainActivity extends FragmentActivity {

	static final String																								TAG = MainActivity.class.getName();

	/**
	 * Receives every onActivityResult so that share flows started from this activity get their
	 * results back; its receivers are registered at the end of onCreate.
	 */
	final ShareController																							resultDispatcher = new ShareController();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The app key and channel are set before updateOnlineConfig so the first analytics call
		// already carries them; the channel is only set when ChannelUtils returns a non-empty
		// name.
		AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");
		String channelName = ChannelUtils.getChannel(this);
		if (!TextUtils.isEmpty(channelName)) {
			AnalyticsConfig.setChannel(channelName);
		}
		MobclickAgent.updateOnlineConfig(this);
		// Automatic activity duration tracking is off; the page is instead reported by class name
		// through onPageStart and onPageEnd in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);

		AppContext.init(this);

		Startup.start(this);

		// Paired with the unregister in onDestroy, which removes the handler by the same
		// ScreenType key.
		EventBus.register(new MainActivityEventHandler(this), ScreenType.Main);

		KeyboardUtils.init(this);

		// The layout must be set before showLoggedInState or setSplashVisible, because both look
		// up views in it.
		setContentView(R.layout.main);

		if (AuthFlow.isLoggedIn()) {
			showLoggedInState();
		} else {
			setSplashVisible(true);
		}

		new FeedbackAgent(this).sync();

		resultDispatcher.registerAll();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.default_mobile));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.unregister(ScreenType.Main);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		resultDispatcher.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A transit of -1 keeps the default transition. An operation that is neither Add nor Replace
	 * changes no fragment, but the transaction is still added to the back stack and committed.
	 */
	final void switchFragment(final Fragment fragment, final FragmentOperation operation, final int transit) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		if (transit != -1) {
			transaction.setTransition(transit);
		}

		switch (operation) {
			case Add:
				transaction.add(R.id.fragmentStub, fragment);
				break;
			case Replace:
				transaction.replace(R.id.fragmentStub, fragment);
				break;
		}


		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * While the uiStub view is still found, it is made visible (for a ViewStub this inflates it);
	 * otherwise the lookup falls back to mainPageStub.
	 */
	final void showLoggedInState() {
		if (findViewById(R.id.uiStub) != null) {
			findViewById(R.id.uiStub).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.mainPageStub).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the stored uid to 0 and the session to an empty string, clears CacheManager, pops
	 * every back-stack entry inclusively, hides mainPageStub and shows the splash again.
	 */
	public void logout() {
		SettingsStore.getInstance().setUid(0);
		SettingsStore.getInstance().putString("session", "");

		CacheManager.getInstance().clearAll();

		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		findViewById(R.id.mainPageStub).setVisibility(View.GONE);
		setSplashVisible(true);
	}

	/**
	 * The splash is first reached through splashStub and later through splashInflated. Showing
	 * uses whichever is present; hiding acts only once splashInflated exists, so hiding before the
	 * first show does nothing.
	 */
	final void setSplashVisible(final boolean visible) {
		View splashInflated = findViewById(R.id.splashInflated);
		if (visible) {
			if (splashInflated != null) {
				splashInflated.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.splashStub).setVisibility(View.VISIBLE);
			}
		} else {
			if (splashInflated != null) {
				splashInflated.setVisibility(View.GONE);
			}
		}
	}

}
