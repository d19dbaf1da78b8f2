/*
 * Event subscriber for ImpressionListFragment that redraws its list when a changed impression
 * belongs to the fragment's user, matched by user id.
 */
package tv.veldalin.app;

class ImpressionUpdateHandler {
  final ImpressionListFragment owner;

  ImpressionUpdateHandler(ImpressionListFragment owner) {
    this.owner = owner;
  }

  public void onImpressionChanged(ImpressionChangedEvent evt) {
    if (owner.user.getUserId() == evt.impression.getFriend().userId) {
      owner.listAdapter.notifyDataSetChanged();
    }
  }
}
