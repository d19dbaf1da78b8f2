/*
 * Displays one timeline row. onFinishInflate looks up the child views. setData fills in the name,
 * summary and relative time, then updateTypeViews shows only the text view for the item's type,
 * sets the matching icon and puts the item title there. Tapping the name opens a profile: the
 * user's own MY page through a PageSelectEvent, or a FriendProfileFragment for anyone else. A
 * NEW_TAG item opens on the Label tab, in the same way as TimelineView.onItemClick.
 */
package tv.veldalin.app;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.Logger;
import tv.veldalin.app.utilities.TextUtil;

/**
 * 时间线上的每一项
 */
public class TimelineViewItem extends RelativeLayout implements View.OnClickListener {

    private ImageView iconView;

    private TextView nameView;
    private TextView summaryView;
    private TextView timeView;
    private TextView impressionView;
    private TextView commentsView;
    private TextView friendView;
    private TextView tagView;
    private TextView systemView;

    /**
     * Copied from the item in setData; it is null until setData runs, and onClick depends on it.
     */
    private NotificationType type;

    /**
     * The bound item; openProfile reads its friend, so a name click before setData has nothing to
     * open.
     */
    private TimelineItem data;

    public TimelineViewItem(Context context) {
        super(context);
    }

    public TimelineViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nameView = (TextView) findViewById(R.id.name);
        summaryView = (TextView) findViewById(R.id.summary);
        timeView = (TextView) findViewById(R.id.time);
        impressionView = (TextView) findViewById(R.id.impression);
        commentsView = (TextView) findViewById(R.id.comment);
        friendView = (TextView) findViewById(R.id.friend);
        systemView = (TextView) findViewById(R.id.system_message);
        tagView = (TextView) findViewById(R.id.tag);
        iconView = (ImageView)findViewById(R.id.icon);

        // Only the name view is clickable here; taps elsewhere on the row are left to the list's
        // own item click handling.
        nameView.setOnClickListener(this);
    }

    /**
     * Needs a non-null item with a non-null friend. Runs after onFinishInflate, which finds
     * the views used here.
     */
    public void setData(TimelineItem item) {
        this.data = item;
        type = item.type;

        // Set before updateTypeViews, which blanks the name for SYSTEM_MSG rows.
        nameView.setText(item.friend.getName());
        summaryView.setText(item.content);
        timeView.setText(TextUtil.formatTimeAgo(item.timestamp));

        updateTypeViews();
    }

    public TimelineItem getData() {
        return data;
    }

    /**
     * For each of the five handled types, exactly one of the five text views ends up visible and
     * the other four are GONE.
     */
    private void updateTypeViews() {
        impressionView.setVisibility(type == NotificationType.NEW_IMPRESSION ? VISIBLE : GONE);
        commentsView.setVisibility(type == NotificationType.NEW_COMMENTS ? VISIBLE : GONE);
        friendView.setVisibility(type == NotificationType.NEW_FRIEND ? VISIBLE : GONE);
        tagView.setVisibility(type == NotificationType.NEW_TAG ? VISIBLE : GONE);
        systemView.setVisibility(type == NotificationType.SYSTEM_MSG ? VISIBLE : GONE);

        switch (type) {
            case NEW_FRIEND:
                iconView.setImageResource(R.drawable.ic_timeline_friend);
                // NEW_FRIEND rows ignore data.title and show a fixed string parsed as HTML.
                friendView.setText(Html.fromHtml(getResources().getString(
                            R.string.friend_accept_html)));

                break;
            case NEW_IMPRESSION:
                iconView.setImageResource(R.drawable.ic_timeline_impression);
                impressionView.setText(data.title);
                break;
            case NEW_COMMENTS:
                iconView.setImageResource(R.drawable.ic_timeline_comment);
                commentsView.setText(data.title);
                break;

            case NEW_TAG:
                iconView.setImageResource(R.drawable.ic_timeline_tag);
                tagView.setText(data.title);
                break;
            case SYSTEM_MSG:
                iconView.setImageResource(R.drawable.ic_timeline_system);
                systemView.setText(data.title);
                // Overrides the name that setData set just before.
                nameView.setText(""); //系统消息不显示名字。
                break;

            default:
                // Any other NotificationType only logs, leaving the icon and texts as they were.
                Logger.debug("TimelineViewItem",
                        "ERROR: time line type error, type = " + type);
                break;
        }
    }

    public NotificationType getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.name) {
            openProfile();
        }
    }

	public void openProfile() {
        FriendInfo friend = data.friend;
        // Compares the friend's user id with the stored uid to tell the user's own profile from a
        // friend's.
        boolean isMe = friend.getUserId() == SettingsStore.getInstance().getUid();
        boolean showLabel = type == NotificationType.NEW_TAG;
        if (isMe) {
            PageSelectEvent e = new PageSelectEvent(MainPage.MY);
            if (showLabel) {
                e.extras.putInt("profile_page", ProfileTab.Label.ordinal());
            }
            EventBus.post(e);

        } else {
            FriendProfileFragment fragment = new FriendProfileFragment();
            fragment.setFriend(friend);

            if (showLabel) {
                Bundle args = new Bundle();
                args.putInt("profile_page", ProfileTab.Label.ordinal());
                fragment.setArguments(args);
            }

            EventBus.post(new FragmentShowRequest(fragment));
        }
	}
}
