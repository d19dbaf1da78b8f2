/*
 * Parses one page of comments for DetailImpressionFragment and puts each at the top of its
 * adapter, then either asks for the next older page or refreshes the comments view. When the
 * fragment's impression has no gossip text yet, the same response fills it in and the header is
 * bound again.
 */
package tv.veldalin.app;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.veldalin.app.custom_views.ToastMaker;
import tv.veldalin.app.utilities.HttpCallback;
import tv.veldalin.app.utilities.Logger;
import tv.veldalin.app.utilities.TextUtil;

class LoadCommentsListener implements HttpCallback {
  final DetailImpressionFragment fragment;

  LoadCommentsListener(DetailImpressionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object response) {
    handleResponse((String) response);
  }

  @Override
  public void onFailure(Exception exp) {
    ToastMaker.makeToast(R.string.fetch_comments_failed).show();
  }

  public void handleResponse(String response) {
    Logger.log(fragment.tag, "LoadCommentsListener.onHttpSuccess, response = " + response);
    JSONArray commentsArr;
    int totalComments = 0;
    int count = 0;

    try {
      JSONObject json = new JSONObject(response);
      if (json.optInt("err") == 0) {
        // A missing "cnt", "gossip" or comments array throws NullPointerException, which is caught
        // like bad JSON, so totals stay zero and the method ends in refreshComments.
        JSONObject gossipObject = json.optJSONObject("cnt")
            .optJSONObject("gossip");
        commentsArr = gossipObject.optJSONArray("comments");

        for (int i = 0; i < commentsArr.length(); i++) {
          JSONObject commentObj = commentsArr.getJSONObject(i);
          int id = commentObj.optInt("id");
          String userName = commentObj.optString("uname");
          long createTime = commentObj.optLong("create");
          String time = TextUtil.formatTimeAgo(createTime);
          String content = commentObj.optString("comment");

          CommentItem newItem = new CommentItem(id, userName, content, time);

          // Adding each item to the top reverses the array's order; a page [A, B, C] ends up as C,
          // B, A above the comments already shown.
          fragment.adapter.addToTop(newItem);
        }

        // the impression itself was not loaded yet, take it from this response
        if (TextUtils.isEmpty(fragment.impression.gossip)) {
          FeedItem.parseInto(fragment.impression, gossipObject);
          fragment.bindHeader();
        }

        count = commentsArr.length();
        // The gossip's "comment" field is the total count, compared below with what the adapter
        // holds.
        totalComments = gossipObject.optInt("comment");
      }
    } catch (JSONException e) {

    } catch (NullPointerException npe) {

    }

    // a full page came back and more comments remain: load the next older page
    if (fragment.adapter.getCount() < totalComments && count >= 20) {
      int commentId = fragment.adapter.getComment(0).id;
      fragment.loadComments(commentId * -1);
    } else {
      fragment.refreshComments();
    }
  }
}
