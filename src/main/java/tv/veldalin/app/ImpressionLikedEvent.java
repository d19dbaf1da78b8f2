/*
 * Immutable event naming the friend whose impression was liked.
 */
package tv.veldalin.app;

public class ImpressionLikedEvent {
    public final FriendInfo friend;

    public ImpressionLikedEvent(final FriendInfo friend) {
        this.friend = friend;
    }
}
