/*
 * A share target as shown to the user: a label and an icon.
 */
package tv.veldalin.app.share;

import android.graphics.drawable.Drawable;

public interface ShareItem {
	String getLabel();

	Drawable getIcon();
}
