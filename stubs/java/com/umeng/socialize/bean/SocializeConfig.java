// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the sign-in handlers, keyed by request code; one config for the whole process.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
