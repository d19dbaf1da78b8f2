/*
 * Shows one friend's impressions in a pull-to-refresh list. Pulling from the start reloads the
 * newest page and replaces the list; pulling from the end loads items older than the last one and
 * appends them. The fragment owns the list that ImpressionListAdapter reads and feeds loader
 * callbacks into it. Tapping a row posts a request to open its detail, and an event handler,
 * registered when the views are first built, redraws rows when one of this user's impressions
 * changes.
 */
package tv.veldalin.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ImpressionListFragment implements
    AdapterView.OnItemClickListener,
    PullToRefreshBase.OnRefreshListener, PageFragment,
    ImpressionLoadCallback {
  final ImpressionListAdapter listAdapter = new ImpressionListAdapter(this);
  /**
   * Shared with the adapter; change it only through the methods below, which also notify the
   * adapter.
   */
  ArrayList<FeedItem> impressions = new ArrayList<FeedItem>();
  FriendInfo user;
  View rootView;
  PullToRefreshListView listView;

  private final ImpressionLoader loader = new ImpressionLoader(this);
  private final ImpressionUpdateHandler eventHandler =
      new ImpressionUpdateHandler(this);
  private long lastRefreshTime = 0;
  private static long refreshDelay = 1000;
  private boolean pendingRefresh = false;

  public void setUser(FriendInfo user) {
    this.user = user;
  }

  @Override
  public View createView(Context context) {
    if (rootView == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      rootView = inflater.inflate(R.layout.fragment_impression_list, null);
      listView = (PullToRefreshListView) rootView.findViewById(R.id.impression_list);

      // For an unregistered friend, an invite block whose teaser names the friend goes in as a
      // non-selectable header above the items, although its layout is named as a footer.
      if (user != null && !user.registered) {
        View footer = LayoutInflater.from(context)
            .inflate(R.layout.share_list_footer, null, false);
        listView.getRefreshableView().addHeaderView(
            footer, null, false);

        footer.findViewById(R.id.btn_invite_friend).setOnClickListener(
            new ShareClickListener(this));
        TextView tv = (TextView) footer.findViewById(R.id.list_teaser);
        Resources resources = footer.getResources();
        tv.setText(resources.getString(R.string.friend_share_invite_teaser,
            user.getName()));
      }

      // Registered only when the views are first built; release undoes it.
      EventBus.register(eventHandler);
    }

    // Runs on every call, so the list settings are applied again even when the existing root view
    // is returned.
    listView.setAdapter(listAdapter);
    listView.setOnItemClickListener(this);
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setPullToRefreshOverScrollEnabled(false);
    listView.setOnRefreshListener(this);

    if (pendingRefresh) {
      pendingRefresh = false;
      listView.setRefreshing(true);
    }

    return rootView;
  }

  @Override
  public void destroyView(Context context) {

  }

  @Override
  public int getTabId() {
    return R.id.pager_tab_start;
  }

  @Override
  public void release() {
    EventBus.unregister(eventHandler);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    DetailImpressionFragment fragment = new DetailImpressionFragment();
    // The item is looked up through the parent's adapter rather than impressions, so header rows
    // counted in position are taken into account.
    FeedItem item = (FeedItem) parent.getAdapter().getItem(position);
    fragment.setImpression(item);
    EventBus.post(new FragmentShowRequest(fragment));
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    lastRefreshTime = System.currentTimeMillis();
    // Any other mode, which is a pull from the end, loads older items.
    if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
      loadNewer();
    } else {
      loadOlder();
    }
  }

  @Override
  public void onLoadFailed() {
  }

  @Override
  public void onLoaded(ImpressionEvent evt, boolean loadtop) {
    // A top load replaces the list and publishes this user's total impression count; any other
    // load appends.
    if (loadtop) {
      setImpressions(evt.impressions);
      EventBus.post(new ImpressionCountEvent(user.getUserId(), evt.impressionCount));
    } else {
      appendImpressions(evt.impressions);
    }
  }

  @Override
  public void onLoadFinished() {
    scheduleRefreshComplete();
  }

  // keep the refresh indicator visible for at least refreshDelay ms
  private void scheduleRefreshComplete() {
    long elapsed = System.currentTimeMillis() - lastRefreshTime;
    // For example, a load that took 300 ms closes the indicator 700 ms later; a load longer than
    // refreshDelay gives a negative difference, clamped to 0, so it closes at once.
    long waitTime = Math.max(refreshDelay - elapsed, 0);
    new Handler().postDelayed(new RefreshRunnable(this), waitTime);
  }

  private void loadNewer() {
    if (user != null) {
      loader.load(user);
    }
  }

  private void loadOlder() {
    if (user != null) {
      int count = impressions.size();
      // With an empty list there is no oldest item, so a pull from the end requests nothing.
      if (count > 0) {
        FeedItem oldest = impressions.get(count - 1);
        // The oldest item's id is sent negated as the cursor; for example, id 1532 is sent as
        // -1532, the same convention LoadCommentsListener uses for older comment pages.
        loader.load(user, oldest.id * -1);
      }
    }
  }

  public void setImpressions(List<FeedItem> list) {
    impressions.clear();
    impressions.addAll(list);
    listAdapter.notifyDataSetChanged();
  }

  public void appendImpressions(List<FeedItem> list) {
    impressions.addAll(list);
    listAdapter.notifyDataSetChanged();
  }

  public void clearImpressions() {
    impressions.clear();
    listAdapter.notifyDataSetChanged();
  }

  /**
   * Before createView builds listView, the request is deferred through pendingRefresh.
   */
  public void showRefreshing() {
    // listView stays null until createView first runs.
    if (listView == null) {
      pendingRefresh = true;
    } else {
      listView.setRefreshing(true);
    }
  }
}
