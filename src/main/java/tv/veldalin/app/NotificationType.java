/*
 * Kinds of notification, each holding a numeric code from 1 to 5.
 */
package tv.veldalin.app;

enum NotificationType {
    NEW_FRIEND(1),
    NEW_IMPRESSION(2),
    NEW_COMMENTS(3),
    NEW_TAG(4),
    SYSTEM_MSG(5);

    private int code;

    NotificationType(int code) {
        this.code = code;
    }
}
