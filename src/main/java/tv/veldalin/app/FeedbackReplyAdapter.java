/*
 * Turns the replies of the fragment's feedback conversation into chat-style rows. Developer
 * replies get the developer marker, left alignment and developer colors, and user replies get the
 * user marker, right alignment and user colors. The reply list is read from the conversation on
 * every call and never copied here. Recycled rows reuse the ReplyViewHolder stored in their tag.
 */
package tv.veldalin.app;

import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackReplyAdapter extends BaseAdapter {
  final UmengFeedbackFragment fragment;

  FeedbackReplyAdapter(UmengFeedbackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public int getCount() {
    List l = fragment.conversation.getReplyList();
    // A null reply list counts as zero rows.
    return l == null ? 0 : l.size();
  }

  @Override
  public Object getItem(int i) {
    return fragment.conversation.getReplyList().get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ReplyViewHolder holder;
    if (view == null) {
      view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feedback_item, null);
      holder = new ReplyViewHolder(this);
      holder.timeView = (TextView) view.findViewById(R.id.feedback_content_time);
      holder.contentView = (TextView) view.findViewById(R.id.feedback_content);
      holder.devMarker = view.findViewById(R.id.dev_marker);
      holder.userMarker = view.findViewById(R.id.user_marker);
      view.setTag(holder);
    } else {
      holder = (ReplyViewHolder) view.getTag();
    }

    Reply reply = (Reply) fragment.conversation.getReplyList().get(i);
    // Any reply that is not a DevReply is styled as the user's.
    boolean isDevReply = reply instanceof DevReply;
    holder.devMarker.setVisibility(isDevReply ? View.VISIBLE : View.GONE);
    holder.userMarker.setVisibility(isDevReply ? View.GONE : View.VISIBLE);
    // Shows the reply time year first, to the minute, on a 24-hour clock.
    holder.timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm", reply.getDatetime()));

    // developer replies sit on the left, user replies on the right
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
        holder.contentView.getLayoutParams();
    // Every style attribute is set in both branches, so a recycled row never keeps the other
    // sender's gravity, background or color.
    lp.gravity = isDevReply ? Gravity.LEFT : Gravity.RIGHT;
    holder.contentView.setText(reply.getContent());
    holder.contentView.setBackgroundResource(isDevReply
        ? R.drawable.text_dev : R.drawable.text_user);
    holder.contentView.setTextColor(fragment.getResources().getColor(isDevReply
        ? R.color.DevMsgTextColor : R.color.UserMsgTextColor));

    return view;
  }
}
