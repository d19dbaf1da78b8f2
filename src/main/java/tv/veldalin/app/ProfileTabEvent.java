/*
 * Event that names which profile tab should be selected.
 */
package tv.veldalin.app;

public class ProfileTabEvent {
    
    public final ProfileTab tab;

    public ProfileTabEvent(final ProfileTab tab) {
        this.tab = tab;
    }
}
