// Stand-in for greenrobot EventBus's core (the served de.greenrobot:eventbus artifact has no
// pluggable SubscriberMethodFinder and hides SubscriberMethod): delivers each posted event, on the
// posting thread, to every registered method whose event type the event is an instance of.
package de.greenrobot.event;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBus {
    private final SubscriberMethodFinder finder;
    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    public EventBus(SubscriberMethodFinder finder) {
        this.finder = finder;
    }

    public void register(Object subscriber) {
        List<SubscriberMethod> methods = finder.findSubscriberMethods(subscriber.getClass(), "onEvent");
        synchronized (subscriptions) {
            for (SubscriberMethod method : methods) {
                subscriptions.add(new Subscription(subscriber, method));
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext();) {
                if (it.next().subscriber == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public void post(Object event) {
        // A copy, because handlers register and unregister while the event is delivered.
        List<Subscription> copy;
        synchronized (subscriptions) {
            copy = new ArrayList<Subscription>(subscriptions);
        }
        for (Subscription subscription : copy) {
            SubscriberMethod method = subscription.method;
            if (!method.eventType.isInstance(event)) {
                continue;
            }
            try {
                method.method.invoke(subscription.subscriber, event);
            } catch (InvocationTargetException e) {
                throw new EventBusException("Handler " + method.method + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                throw new EventBusException("Handler " + method.method + " is not accessible", e);
            }
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final SubscriberMethod method;

        Subscription(Object subscriber, SubscriberMethod method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }
}
