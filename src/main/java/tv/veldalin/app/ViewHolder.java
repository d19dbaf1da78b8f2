/*
 * Holds the four text views of one friend row, stored as the row view's tag.
 */
package tv.veldalin.app;

import android.widget.TextView;

class ViewHolder {
	TextView nameText;
	TextView subtitleText;
	TextView gossipCount;
	TextView actionButton;
}
