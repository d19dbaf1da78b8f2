/*
 * Event carrying share content; MainActivityEventHandler opens a share fragment for it.
 */
package tv.veldalin.app;

import tv.veldalin.app.share.ShareContent;

public class ShareEvent {
    
    public final ShareContent share;

    ShareEvent(final ShareContent content) {
        share = content;
    }
}
