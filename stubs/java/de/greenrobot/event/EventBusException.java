// Stand-in for greenrobot EventBus's core (the served de.greenrobot:eventbus artifact has no
// pluggable SubscriberMethodFinder and hides SubscriberMethod): a failed lookup or a failed
// delivery.
package de.greenrobot.event;

public class EventBusException extends RuntimeException {

    public EventBusException(String message) {
        super(message);
    }

    public EventBusException(String message, Throwable cause) {
        super(message, cause);
    }
}
