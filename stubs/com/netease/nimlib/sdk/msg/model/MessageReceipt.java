// Stand-in for the NetEase IM SDK's read receipt: the peer read the session up to time.
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {

    private String sessionId;
    private long time;

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
