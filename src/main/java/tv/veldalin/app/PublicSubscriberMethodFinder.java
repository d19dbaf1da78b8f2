/*
 * Supplies the EventBus with handler methods by reflection. Every public method declared on the
 * subscriber's class or its superclasses, up to the first java., javax. or android. class, becomes
 * a handler for its first parameter's type, delivered on the posting thread. methodName is used
 * only in the cache key and the error message, not to filter methods. Lookups and stores in the
 * cache take a lock, but the scan runs unlocked, so two threads may scan the same class and the
 * later put wins.
 */
package tv.veldalin.app;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBusException;
import de.greenrobot.event.SubscriberMethod;
import de.greenrobot.event.SubscriberMethodFinder;
import de.greenrobot.event.ThreadMode;

// Every public method of the subscriber is taken as a handler, delivered on the posting thread
class PublicSubscriberMethodFinder implements SubscriberMethodFinder {

    /**
     * Keyed by class name, '.', methodName; the value is the list handed back to callers.
     */
    private final Map<String, List<SubscriberMethod>> cache =
            new HashMap<String, List<SubscriberMethod>>();


    @Override
    public List<SubscriberMethod> findSubscriberMethods(final Class subscriberClass,
            final String methodName) {

        final String key = subscriberClass.getName() + "." + methodName;
        List<SubscriberMethod> check;
        synchronized (cache) {
            check = cache.get(key);
        }
        if (check != null) {
            return check;
        }

        final List<SubscriberMethod> lists = new ArrayList<SubscriberMethod>();

        final HashSet<String> eventTypesFound = new HashSet<String>();
        final StringBuilder methodKeyBuilder = new StringBuilder();

        Class<?> clazz = subscriberClass;
        while (clazz != null) {
            final String name = clazz.getName();
            // The walk stops at the first system class, so public methods inherited from framework
            // superclasses never become handlers.
            if (name.startsWith("java.")
                    || name.startsWith("javax.")
                    || name.startsWith("android.")) {
                // Stop at system classes
                break;
            }

            // getDeclaredMethods leaves out inherited methods; the superclass loop reaches those.
            final Method[] methods = clazz.getDeclaredMethods();
            for (final Method method : methods) {

                if (!Modifier.isPublic(method.getModifiers())) {
                    continue;
                }
                final Class<?>[] parameterTypes = method.getParameterTypes();
                // Each public method must take exactly one parameter. The asserts check this only
                // when assertions are enabled, and the event type is read from the first
                // parameter.
                assert(method.getReturnType().equals(void.class));
                assert(parameterTypes.length == 1);
                final ThreadMode threadMode = ThreadMode.PostThread;
                final Class<?> eventType = parameterTypes[0];
                // The builder is reused per method. The key is name, '>', event type, e.g.
                // "logout>tv.veldalin.app.LogoutEvent".
                methodKeyBuilder.setLength(0);
                methodKeyBuilder.append(method.getName());
                methodKeyBuilder.append('>').append(eventType.getName());
                final String methodKey = methodKeyBuilder.toString();
                // The subclass is scanned first, so its override hides a superclass method with
                // the same name and event type; overloads for other event types are all kept.
                if (eventTypesFound.add(methodKey)) {
                    // Only add if not already found in a sub class
                    lists.add(new SubscriberMethod(method, threadMode, eventType));
                }

            }
            clazz = clazz.getSuperclass();
        }
        // A subscriber with no public methods throws and is not cached, so it is rescanned on each
        // call.
        if (lists.isEmpty()) {
            throw new EventBusException("Subscriber " + subscriberClass +
                    " has no methods called " + methodName);
        } else {
            synchronized (cache) {
                cache.put(key, lists);
            }
            return lists;
        }
    }
}
