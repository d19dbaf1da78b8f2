// Stand-in for the Umeng feedback SDK: a conversation kept in the process; a sync sends the user
// replies added since the last one and receives no developer reply (no feedback service is rebuilt).
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<Reply>();
    private int syncedCount;

    public List<Reply> getReplyList() {
        return replies;
    }

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent;
        synchronized (this) {
            sent = new ArrayList<Reply>(replies.subList(syncedCount, replies.size()));
            syncedCount = replies.size();
        }
        // FeedbackAgent.sync has no listener.
        if (listener != null) {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(new ArrayList<Reply>());
        }
    }

    public interface SyncListener {
        void onSendUserReply(List<Reply> replyList);

        void onReceiveDevReply(List<Reply> replyList);
    }
}
