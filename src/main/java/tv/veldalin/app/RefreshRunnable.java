/*
 * Posted with a delay by ImpressionListFragment after a load; when it runs, it closes the list's
 * pull-to-refresh indicator.
 */
package tv.veldalin.app;

class RefreshRunnable implements Runnable {
  final ImpressionListFragment owner;

  RefreshRunnable(ImpressionListFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listView.onRefreshComplete();
  }
}
