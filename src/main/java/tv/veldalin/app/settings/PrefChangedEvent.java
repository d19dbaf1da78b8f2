/*
 * Immutable event naming the preference key that changed.
 */
package tv.veldalin.app.settings;

public class PrefChangedEvent {
    public final String key;

    public PrefChangedEvent(final String key) {
        this.key = key;
    }
}
