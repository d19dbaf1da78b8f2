/*
 * Wraps one static greenrobot bus so every part of the app posts and subscribes through the same
 * instance. Plain register and unregister pass straight through. The screen variant also files the
 * subscriber in a per-ScreenType list, so unregister(screen) can drop that whole group at once.
 */
package tv.veldalin.app;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide bus over one de.greenrobot.event.EventBus whose handlers are the subscribers' public
 * one-argument methods. Subscribers registered under a ScreenType can be unregistered together.
 */
public class EventBus {
    private static final de.greenrobot.event.EventBus bus =
            new de.greenrobot.event.EventBus(new PublicSubscriberMethodFinder());
    private static final Map<ScreenType, List<Object>> screens =
            new EnumMap<ScreenType, List<Object>>(ScreenType.class);

    public static void register(Object subscriber) {
        bus.register(subscriber);
    }

    public static void register(Object subscriber, ScreenType screen) {
        bus.register(subscriber);
        synchronized (screens) {
            List<Object> list = screens.get(screen);
            if (list == null) {
                list = new ArrayList<Object>();
                screens.put(screen, list);
            }
            list.add(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public static void unregister(ScreenType screen) {
        List<Object> list;
        synchronized (screens) {
            // The list is removed under the lock and the bus calls run outside it. A later
            // register for the same screen starts a fresh list.
            list = screens.remove(screen);
        }
        if (list != null) {
            for (Object subscriber : list) {
                bus.unregister(subscriber);
            }
        }
    }

    public static void post(Object event) {
        bus.post(event);
    }
}
