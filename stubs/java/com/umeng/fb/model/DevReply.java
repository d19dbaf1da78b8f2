// Stand-in for the Umeng feedback SDK: a developer's reply (none arrives: no feedback service is rebuilt).
package com.umeng.fb.model;

public class DevReply extends Reply {

    public DevReply(String content) {
        super(content);
    }
}
