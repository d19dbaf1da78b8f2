// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// one service per name.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            services.put(descriptor, service);
        }
        return service;
    }
}
