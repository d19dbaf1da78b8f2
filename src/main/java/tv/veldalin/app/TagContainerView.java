/*
 * A FlowLayout that shows tag chips with counts. Every add goes through mergeLabels, which folds
 * labels by name so each name appears once. rebuildViews then reuses existing child views,
 * inflating more or hiding extras, sorts the labels, and binds a name, a count and a
 * position-based background colour to each chip. labels holds all the state; child views beyond
 * its size are hidden, not removed.
 */
package tv.veldalin.app;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

public class TagContainerView extends FlowLayout {

	/**
	 * A raw list of TagItem, which must be Comparable for the sort in rebuildViews.
	 */
	private final List																labels = new LinkedList();

	public TagContainerView(Context context) {
		super(context);
	}

	public TagContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addLabel(String content) {
		addLabel(new TagItem(content));
	}

	public void addLabels(List list) {
		if (list != null && !list.isEmpty()) {
			mergeLabels(list);

			refreshTags();
		}
	}

	public void addLabel(TagItem label) {
		List tags = new LinkedList();
		tags.add(label);
		mergeLabels(tags);

		refreshTags();
	}

	// Adds the given tags and merges duplicates by name, counting them.
	private void mergeLabels(List tagsInput) {
		// The merge runs over the whole list, not just the new items. The first item seen for a
		// name is kept, and each later one adds 1 to its count. Example: stored A with count 2
		// plus an input A gives A with count 3. HashMap order is arbitrary; the sort in
		// rebuildViews restores a fixed order.
		labels.addAll(tagsInput);

		Map tagsMap = new HashMap();
		for (Iterator it = labels.iterator(); it.hasNext();) {
			TagItem tagItem = (TagItem) it.next();
			TagItem existing = (TagItem) tagsMap.get(tagItem.name);
			if (existing != null) {
				existing.count++;
			} else {
				tagsMap.put(tagItem.name, tagItem);
			}
		}
		labels.clear();
		labels.addAll(tagsMap.values());
	}

	/**
	 * clearLabels refreshes the views once; addLabels refreshes again only when the new list is
	 * non-empty.
	 */
	public void setLabels(List tags) {
		clearLabels();
		addLabels(tags);
	}

	public void clearLabels() {
		labels.clear();
		refreshTags();
	}

	private void refreshTags() {
		rebuildViews();
	}

	private void rebuildViews() {
		int childCount = getChildCount();
		int tagCount = labels.size();

		// Example: with 2 children and 4 tags, two chips are inflated and appended; with 5
		// children and 3 tags, children 3 and 4 are hidden.
		for (int i = childCount; i < tagCount; i++) {
			addView(LayoutInflater.from(getContext()).inflate(R.layout.tag_layout, this, false));
		}
		for (int i = tagCount; i < childCount; i++) {
			getChildAt(i).setVisibility(View.GONE);
		}
		// The order comes from TagItem's compareTo, applied after the chip count is adjusted.
		Collections.sort(labels);

		for (int i = 0; i < tagCount; i++) {
			View tag = getChildAt(i);
			TagItem tagItem = (TagItem) labels.get(i);
			tag.setVisibility(View.VISIBLE);
			((TextView) tag.findViewById(R.id.tagContent)).setText(tagItem.name);
			TextView countTextView = (TextView) tag.findViewById(R.id.tagCount);
			countTextView.setText("" + tagItem.count);
			// The count badge shows only when a name occurred more than once.
			countTextView.setVisibility(tagItem.count > 1 ? View.VISIBLE : View.GONE);
			LayerDrawable layerDrawable = (LayerDrawable) tag.getBackground();
			// The background is expected to be a LayerDrawable whose solidBG layer is a
			// GradientDrawable.
			if (layerDrawable != null) {
				GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.solidBG).mutate();
				// mutate keeps the colour change from spreading to other chips that share the
				// drawable's state. Positions 0, 1 and 2 get green, orange and red, and later
				// positions get tag_bg_line.
				gradientDrawable.setColor(getResources().getColor(i < tagColors.length ? tagColors[i] : R.color.tag_bg_line));
			}
		}
	}

	private static int[] tagColors = {
	R.color.tag_bg_green, R.color.tag_bg_orange, R.color.tag_bg_red };

	public int getLabelsCount() {
		return labels.size();
	}
}
