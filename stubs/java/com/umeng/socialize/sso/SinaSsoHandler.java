// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the Sina Weibo handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(1003);
    }
}
