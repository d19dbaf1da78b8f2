/*
 * Handles the server reply to a posted comment by building a CommentItem from the reply's "cnt"
 * object, appending it to the fragment's list, raising the header count and scrolling to the end.
 * If "cnt" or its "create" field is missing, a JSONException is thrown before anything is added.
 */
package tv.veldalin.app;

import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.utilities.Logger;
import tv.veldalin.app.utilities.TextUtil;

class CommentSendListener implements JsonResultCallback {
  final DetailImpressionFragment fragment;

  CommentSendListener(DetailImpressionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(String sendInput, JSONObject json) {
    try {
      JSONObject commentResult = json.getJSONObject("cnt");
      int id = commentResult.optInt("id");
      String userName = commentResult.optString("uname");
      String time = TextUtil.formatTimeAgo(commentResult.getLong("create"));
      // The content is the text the user sent, not text from the reply.
      CommentItem newItem = new CommentItem(id, userName, sendInput, time);

      fragment.adapter.addToBottom(newItem);
      fragment.adapter.notifyDataSetChanged();
      fragment.headerView.addComment();

      fragment.scrollToBottom();

      Logger.log(fragment.tag, "sendComments.onHttpSuccess, add sendComments success");
    } catch (JSONException e) {
    }
  }
}
