// Stand-in for the Umeng feedback SDK: the default conversation and the user info live in the
// process (no feedback service is rebuilt), so every agent sees the same ones.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final Conversation defaultConversation = new Conversation();
    private static UserInfo userInfo;
    private static long userInfoLastUpdateAt;

    public FeedbackAgent(Context context) {
    }

    public void sync() {
        defaultConversation.sync(null);
    }

    public Conversation getDefaultConversation() {
        return defaultConversation;
    }

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
        userInfoLastUpdateAt = System.currentTimeMillis();
    }

    public synchronized long getUserInfoLastUpdateAt() {
        return userInfoLastUpdateAt;
    }
}
