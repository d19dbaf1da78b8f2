// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the QZone handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler {

    // The app id and key serve a sign-in, which is not rebuilt.
    public QZoneSsoHandler(Context context, String appId, String appKey) {
        super(1002);
    }
}
