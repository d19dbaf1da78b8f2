package tv.veldalin.app;

/**
 * A label with the number of times it was attached. Sorts by count, highest first, then by name.
 */
public class TagItem implements Comparable<TagItem> {
	public String name;
	public int count = 1;

	public TagItem(String name) {
		this.name = name;
	}

	@Override
	public int compareTo(TagItem another) {
		if (count != another.count) {
			return another.count > count ? 1 : -1;
		}
		return name.compareTo(another.name);
	}
}
