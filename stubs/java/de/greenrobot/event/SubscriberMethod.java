// Stand-in for greenrobot EventBus's core (the served de.greenrobot:eventbus artifact has no
// pluggable SubscriberMethodFinder and hides SubscriberMethod): one handler method and the event
// type it takes.
package de.greenrobot.event;

import java.lang.reflect.Method;

public final class SubscriberMethod {
    public final Method method;
    public final ThreadMode threadMode;
    public final Class eventType;

    public SubscriberMethod(Method method, ThreadMode threadMode, Class eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        // Handlers of package-private classes are public methods that reflection can't reach otherwise.
        method.setAccessible(true);
    }
}
