/*
 * Smoothly scrolls the detail fragment's comment list to the position equal to the adapter's
 * comment count, which is toward the end of the list.
 */
package tv.veldalin.app;

class ScrollToBottomRunnable implements Runnable {
  final DetailImpressionFragment fragment;

  ScrollToBottomRunnable(DetailImpressionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.listView.smoothScrollToPosition(fragment.adapter.getCount());
  }
}
