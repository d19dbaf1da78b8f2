package tv.veldalin.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a friend's profile: the impressions, the labels and both totals.
 */
public class ImpressionEvent {
	public final List<FeedItem> impressions = new ArrayList<FeedItem>();
	public final List labels = new ArrayList();
	public int impressionCount;
	public int labelCount;

	/**
	 * Reads {"gossips": [feed...], "tags": [text...], "gossip_num": n, "tag_num": n}.
	 */
	public static ImpressionEvent fromJson(JSONObject cnt) throws JSONException {
		ImpressionEvent event = new ImpressionEvent();
		JSONArray gossips = cnt.getJSONArray("gossips");
		for (int i = 0; i < gossips.length(); i++) {
			event.impressions.add(FeedItem.fromJson(gossips.getJSONObject(i)));
		}
		JSONArray tags = cnt.getJSONArray("tags");
		for (int i = 0; i < tags.length(); i++) {
			event.labels.add(new TagItem(tags.getString(i)));
		}
		event.impressionCount = cnt.getInt("gossip_num");
		event.labelCount = cnt.getInt("tag_num");
		return event;
	}

	/**
	 * Null when the text is not such JSON.
	 */
	public static ImpressionEvent parse(String text) {
		try {
			return fromJson(new JSONObject(text));
		} catch (JSONException e) {
			return null;
		}
	}
}
