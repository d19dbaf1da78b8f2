/*
 * Keeps a feedback row's time, content and sender marker views so FeedbackReplyAdapter can rebind
 * recycled rows without looking them up again.
 */
package tv.veldalin.app;

import android.view.View;
import android.widget.TextView;

class ReplyViewHolder {
  TextView timeView;
  TextView contentView;
  View devMarker;
  View userMarker;

  final FeedbackReplyAdapter adapter;

  ReplyViewHolder(FeedbackReplyAdapter adapter) {
    this.adapter = adapter;
  }
}
