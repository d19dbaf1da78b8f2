/*
 * Immutable event carrying a user id and that user's impression count.
 */
package tv.veldalin.app;

public class ImpressionCountEvent {
    public final int userId;
    public final int count;

    public ImpressionCountEvent(final int userId, final int count) {
        this.userId = userId;
        this.count = count;
    }
}
