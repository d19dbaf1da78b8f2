/*
 * Holds comments in display order and binds each one to a comment_item row showing its number,
 * author, time and text. Callers add through addToTop or addToBottom, which do not notify the
 * list, so they must call notifyDataSetChanged themselves.
 */
package tv.veldalin.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

class CommentAdapter extends BaseAdapter {
  private List comments = new LinkedList();

  @Override
  public Object getItem(int position) {
    return getComment(position);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public int getCount() {
    return comments.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CommentItem item = (CommentItem) comments.get(position);
    View commentItemView = convertView;
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      commentItemView = inflater.inflate(R.layout.comment_item, null);
    }

    TextView numView = (TextView) commentItemView.findViewById(R.id.comment_num);
    // Numbers come from the 1-based position and are recomputed on every bind, so position 0 shows
    // as comment 1 and adding to the top renumbers every row.
    numView.setText(commentItemView.getResources()
        .getString(R.string.comment_num, position + 1));

    TextView uifnameTv = (TextView) commentItemView.findViewById(R.id.comment_uifname);
    uifnameTv.setText(item.userName);

    TextView timeTv = (TextView) commentItemView.findViewById(R.id.comment_time);
    timeTv.setText(item.time);

    TextView contentTv = (TextView) commentItemView.findViewById(R.id.comment_content);
    contentTv.setText(item.content);

    View dividerView = commentItemView.findViewById(R.id.divider);
    // Visibility is set in both branches, so a recycled row that was last never keeps a hidden
    // divider; only the final row hides it.
    dividerView.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

    return commentItemView;
  }

  public CommentItem getComment(int position) {
    return (CommentItem) comments.get(position);
  }

  public void addToTop(CommentItem comment) {
    comments.add(0, comment);
  }

  public void addToBottom(CommentItem comment) {
    comments.add(comment);
  }
}
