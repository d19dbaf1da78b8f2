// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the WeChat handler, for chats or for Moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    // The app id and secret serve a sign-in, which is not rebuilt.
    public UMWXHandler(Context context, String appId, String appSecret) {
        super(1005);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
