/*
 * Event carrying one string; the handlers shown for it act on the event type alone and ignore the
 * text.
 */
package tv.veldalin.app;

public class TextEvent {
    
    public final String text;

    public TextEvent(final String text) {
        this.text = text;
    }
}
