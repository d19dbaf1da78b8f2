package tv.veldalin.app.share;

/**
 * What to share. Callers append the suffix (a link) to the text themselves; phone is the invited
 * friend's, if any.
 */
public class ShareContent {
	public String title;
	public String text;
	public String suffix;
	public String phone;
}
