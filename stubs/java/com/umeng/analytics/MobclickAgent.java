// Stand-in for the Umeng analytics SDK: records nothing (an analytics service is not rebuilt).
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
