/*
 * A timeline screen built on a pull-to-refresh list. After inflation it loads the cached timeline
 * JSON, shows it or the empty state, and always requests fresh data. Pulling down reloads from the
 * start; pulling up asks for entries after the last row. Requests are answered through
 * TimelineHttpListener, which gets this view and the pull direction. The view also works with
 * TimelineEventHandler and TimelineRefreshTask, which receive this view and can reach its
 * package-private fields and methods. addItem turns each JSON entry into a TimelineItem, keeping
 * only entries that have a positive create time and an atype from 1 to 5. Row clicks post EventBus
 * requests that open an impression detail or a profile.
 */
package tv.veldalin.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.HttpCallbackAdapter;
import tv.veldalin.app.utilities.HttpRequest;
import tv.veldalin.app.utilities.Logger;
import tv.veldalin.app.utilities.UpdateChecker;

/**
 * 消息提示
 *
 */
public class TimelineView extends RelativeLayout implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshListView listView;
    TimelineAdapter adapter;
    private View footerView;
    // 数据是否成功加载过
    boolean dataLoaded;
    // timeline初始为空数组
    JSONArray timelineData = new JSONArray();
    // 打开软件后，显示的刷新间隔。
    private static long minRefreshInterval = 1000;
    // 上一次刷新时间
    private long lastRefreshTime = 0;

    /**
     * Registered with EventBus only while the view is attached to a window.
     */
    private final TimelineEventHandler dataListener = new TimelineEventHandler(this);

    public TimelineView(Context context) {
        super(context);
        // Each constructor creates the adapter, because onFinishInflate attaches it to the list
        // right away.
        adapter = new TimelineAdapter(this, getContext());
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new TimelineAdapter(this, getContext());
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new TimelineAdapter(this, getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must hold a PullToRefreshListView with id list_view; the other setup calls
        // depend on it.
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setPullToRefreshOverScrollEnabled(false);
        listView.setOnItemClickListener(this);

        final ListView internalListView = listView.getRefreshableView();
        // header view
        final View headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.timeline_view_header, internalListView, false);
        // The header is added with null data and is not selectable. It shifts row positions, which
        // is why onItemClick uses getItemAtPosition rather than adapter indexes.
        internalListView.addHeaderView(headerView, null, false);

        try {
            String s = CacheManager.getInstance().getCachedData(CacheType.TIMELINE);
            // If the cached text is not valid JSON, timelineData stays the empty array set at
            // declaration, and the empty state is shown below.
            timelineData = new JSONArray(s);
        } catch (JSONException e) {
            Logger.debug("TimelineView", "onFinishInflate, " + e);
        }

        if (hasTimelineData()) {
            refreshAdapter();
        } else {
            setEmptyState(true);
        }

        // Fresh data is requested from the start even when the cache already filled the list.
        refreshData(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(dataListener);
    }

    /**
     * true shows the empty container and hides the list. INVISIBLE keeps the list's layout space,
     * while GONE removes the empty view entirely.
     */
    void setEmptyState(boolean b) {
        View emptyView = findViewById(R.id.empty_container);
        emptyView.setVisibility(b ? View.VISIBLE : View.GONE);
        listView.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TimelineItem item = (TimelineItem) parent.getItemAtPosition(position);
        // The header row's data is null, so clicks that resolve to it end here, as do items
        // without a friend.
        if (item == null || item.friend == null) {
            return;
        }

        FriendInfo friend = item.friend;
        boolean isMe = SettingsStore.getInstance().getUid() == friend.userId;
        switch (item.type) {
            case NEW_IMPRESSION:
            // The commentId is passed as-is to newInstance, so NEW_IMPRESSION items pass their
            // default 0.
            case NEW_COMMENTS: {
                // commentId is set only for NEW_COMMENTS, in addItem.
                DetailImpressionFragment fragment = DetailImpressionFragment.newInstance(item.commentId, true);
                fragment.setImpression(createDetailData(item));
                EventBus.post(new FragmentShowRequest(fragment));
                break;
            }
            case NEW_FRIEND:
            case NEW_TAG: {
                // NEW_TAG opens the profile on its Label tab; NEW_FRIEND opens the default tab.
                // SYSTEM_MSG items match no case and do nothing.
                boolean showLabel = item.type == NotificationType.NEW_TAG;

                // The user's own profile is a main page, selected by event; anyone else's opens as
                // a new FriendProfileFragment.
                if (isMe) {
                    PageSelectEvent e = new PageSelectEvent(MainPage.MY);
                    if (showLabel) {
                        e.extras.putInt("profile_page",
                                ProfileTab.Label.ordinal());
                    }
                    EventBus.post(e);
                } else {
                    FriendProfileFragment fragment = new FriendProfileFragment();
                    fragment.setFriend(friend);
                    if (showLabel) {
                        Bundle args = new Bundle();
                        args.putInt("profile_page",
                                ProfileTab.Label.ordinal());
                        fragment.setArguments(args);
                    }

                    EventBus.post(new FragmentShowRequest(fragment));
                }

                break;
            }

        }

    }

    /**
     * gossip_id, kept by addItem in item.gossipId, becomes the feed item id.
     */
    private static FeedItem createDetailData(TimelineItem item) {
        FeedItem feedItem = new FeedItem();
        feedItem.setFriend(item.friend);
        feedItem.id = item.gossipId;
        return feedItem;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Logger.debug("TimelineView", "onPullDownToRefresh");
        // Stamping the pull time makes scheduleRefresh measure its delay from this user action.
        lastRefreshTime = System.currentTimeMillis();
        refreshData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Logger.debug("TimelineView", "onPullUpToRefresh");
        lastRefreshTime = System.currentTimeMillis();
        refreshData(false);
    }

    /**
     * Rebuilds every row from timelineData. When the array is empty it returns early, so the rows
     * already shown stay as they are.
     */
    private void refreshAdapter() {
        if (!hasTimelineData()) {
            return;
        }

        adapter.clear();
        addToAdapter(timelineData);
        adapter.notifyDataSetChanged();

    }

    /**
     * The parameter hides the field, so this appends whatever array it is given. Each entry is
     * handled on its own: a bad entry is logged and skipped, and the loop goes on.
     */
    void addToAdapter(final JSONArray timelineData) {
        for (int i = 0; i < timelineData.length(); i++) {
            try {
                JSONObject obj = timelineData.getJSONObject(i);
                addItem(obj);
            } catch (Exception e) {
                Logger.debug("TimelineView", "addToAdapter, " + e);
            }
        }
    }

    private void addItem(JSONObject obj) {
        if (obj == null) {
            return;
        }

        String name = obj.optString("name", "");
        String content = obj.optString("content");
        int id = obj.optInt("id");
        long timestamp = obj.optLong("create");
        int type = obj.optInt("atype");

        // 用以跳转相关页面
        int gossipId = obj.optInt("gossip_id");
        int commentId = obj.optInt("comment_id");

        // Example: create 0 or atype 6 is dropped without adding a row. Because of this check the
        // default branch below is never reached.
        if (timestamp <= 0 || 1 > type || type > 5) {
            return; // not valid
        }

        TimelineItem item = new TimelineItem();
        item.id = id;
        item.timestamp = timestamp;

        switch (type) {
            case 1:
                item.type = NotificationType.NEW_FRIEND;
                item.title = content;
                item.content = getResources().getString(R.string.friend_accept);
                break;

            case 2:
                item.type = NotificationType.NEW_IMPRESSION;
                item.title = content;
                item.content = getResources().getString(
                        R.string.new_impression_summary, 1);
                item.gossipId = gossipId;
                break;

            case 3:
                item.type = NotificationType.NEW_COMMENTS;
                item.content = getResources().getString(
                        R.string.new_comment_summary, 1);
                item.title = content;
                item.gossipId = gossipId;
                item.commentId = commentId;
                break;

            case 4:
                item.type = NotificationType.NEW_TAG;
                item.content = getResources().getString(R.string.new_tag_summary, 1);
                item.title = content;
                break;

            case 5:
                item.type = NotificationType.SYSTEM_MSG;
                item.content = getResources().getString(R.string.system_notify_summary);
                item.title = content;
                break;
            default:
                break;
        }

        JSONObject contact = obj.optJSONObject("contact");
        // Fills item.friend in place, so a new TimelineItem must already hold a FriendInfo.
        fillUserInfo(item.friend, name, contact);

        // The row is added only if fillUserInfo returned. An entry without a "contact" object, or
        // without "user" inside it, throws a NullPointerException first and is skipped by
        // addToAdapter.
        adapter.add(item);
    }

    private static void fillUserInfo(FriendInfo friend, String name, JSONObject contact) {
        friend.name = name;
        friend.phone = contact.optString("tgtcell");

        // The server's numeric flags become booleans: any nonzero value is true.
        friend.gossiped = contact.optInt("gossiped") != 0;
        friend.newGossip = contact.optInt("new_gossip") != 0;

        JSONObject user = contact.optJSONObject("user");
        friend.userId = user.optInt("id");
        friend.gossipNum = user.optInt("gossip_num");
        friend.registered = user.optBoolean("registered");
    }

    private boolean hasTimelineData() {
        return (timelineData != null && timelineData.length() > 0);
    }

    /**
     * Writes the whole array to the cache and stores the first entry's id as latest_timeline_id,
     * the since value TimelineService polls with. An empty array writes nothing, so the old cache
     * is kept. A failure to read the first id is ignored.
     */
    void saveCache() {
        if (!hasTimelineData()) {
            return;
        }
        CacheManager.getInstance().cacheData(CacheType.TIMELINE,
                timelineData.toString());
        try {
            JSONObject firstItem = timelineData.getJSONObject(0);
            SettingsStore.getInstance().putInt("latest_timeline_id",
                    firstItem.optInt("id"));
        } catch (Exception e) {
        }

    }

    /**
     * Pull-down always sends 0. Pull-up sends the negated id of the last adapter row; for example,
     * last id 1234 gives since=-1234. An empty adapter gives 0.
     */
    private int getSinceId(boolean pullToRefresh) {
        return pullToRefresh ? 0 : adapter.getCount() <= 0 ? 0
                : adapter.getItem(adapter.getCount() - 1).id * -1;
    }

    void refreshData(boolean pullToRefresh) {
        Logger.debug("TimelineView", "refreshData, latest = "
                + pullToRefresh);

        String session = SettingsStore.getInstance()
                .getString("session");
        String url = ApiUrls.buildUrl(ApiEndpoint.GOSSIP_TIMELINE, "") + "&since="
                + getSinceId(pullToRefresh) + "&num=20";

        HttpRequest req = new HttpRequest(url);
        req.addHeader("Cookie",
                "session=" + session);
        // Asynchronous: the result goes to TimelineHttpListener together with the pullToRefresh
        // flag, so the listener can tell a reload from an append.
        req.get(new HttpCallbackAdapter(),
                new TimelineHttpListener(this, pullToRefresh));
    }

    /**
     * Delay = max(1000 - elapsed since last pull, 0). Example: pulled 300 ms ago gives 700 ms.
     * Because lastRefreshTime starts at 0, a view that was never pulled gets 0.
     */
    private void scheduleRefresh() {
        postDelayed(new TimelineRefreshTask(this),
                Math.max(minRefreshInterval - (System.currentTimeMillis() - lastRefreshTime), 0));
    }

    /**
     * Each successful load hides the empty state and queues a TimelineRefreshTask. The update
     * check runs only on the first success for this view instance.
     */
    void onDataLoaded() {
        setEmptyState(false);
        scheduleRefresh();
        // 如果是成功加载数据的第一次，则检查版本更新
        if (!dataLoaded) {
            dataLoaded = true;
            UpdateChecker.checkUpdate(false);
        }
    }

    /**
     * Safe to call repeatedly. The footer is inflated and added at most once while shown, and
     * hiding drops the reference so that showing it again inflates a fresh one.
     */
    void setFooterVisible(boolean visible) {
        ListView internalListView = listView.getRefreshableView();
        if (visible) {
            if (footerView == null) {
                footerView = LayoutInflater.from(getContext()).inflate(
                        R.layout.timeline_view_footer, internalListView, false);
                internalListView.addFooterView(footerView);
            }
        } else {
            if (footerView != null) {
                internalListView.removeFooterView(footerView);
                footerView = null;
            }
        }
    }
}
