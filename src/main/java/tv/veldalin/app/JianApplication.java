/*
 * Initializes the SettingsStore singleton and AppContext once, when the application process
 * starts.
 */
package tv.veldalin.app;

import android.app.Application;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.AppContext;

public class JianApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		SettingsStore.getInstance().init(this);
		AppContext.init(getApplicationContext());
	}
}
