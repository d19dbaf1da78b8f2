// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the SMS handler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {

    public SmsHandler() {
        super(1004);
    }
}
