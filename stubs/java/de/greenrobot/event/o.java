// Stand-in for greenrobot EventBus's core (the served de.greenrobot:eventbus artifact has no `o`
// finder hook and hides SubscriberMethod): the hook that lists a subscriber's handler methods.
package de.greenrobot.event;

import java.util.List;

public interface o {
    List<SubscriberMethod> a(Class subscriberClass, String methodName);
}
