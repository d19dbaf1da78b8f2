// Stand-in for greenrobot EventBus's core (the served de.greenrobot:eventbus artifact has no
// pluggable SubscriberMethodFinder and hides SubscriberMethod): the hook that lists a subscriber's
// handler methods.
package de.greenrobot.event;

import java.util.List;

public interface SubscriberMethodFinder {
    List<SubscriberMethod> findSubscriberMethods(Class subscriberClass, String methodName);
}
