/*
 * Immutable event object carrying one changed impression.
 */
package tv.veldalin.app;

public class ImpressionChangedEvent {
    public final FeedItem impression;

    public ImpressionChangedEvent(final FeedItem impression) {
        this.impression = impression;
    }
}
