// Stand-in for greenrobot EventBus's core (the served de.greenrobot:eventbus artifact has no
// pluggable SubscriberMethodFinder and hides SubscriberMethod): handlers run on the posting thread.
package de.greenrobot.event;

public enum ThreadMode {
    PostThread
}
