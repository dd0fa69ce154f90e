// Stand-in for the NetEase IM SDK's recent conversation: one per contact id and session type,
// showing its latest message, unread count and the extension the app sets.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * Unlike the SDK, where RecentContact is an interface that the SDK implements, this stub is a
 * plain class the app can build itself, and each getter for a message field reads the message
 * passed to setRecentMessage.
 */
public class RecentContact {

    private String contactId;
    private SessionTypeEnum sessionType;
    private IMMessage recent;
    private int unreadCount;
    private Map<String, Object> extension;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /** The latest message of the conversation. */
    public void setRecentMessage(IMMessage message) {
        this.recent = message;
    }

    public String getRecentMessageId() {
        return recent == null ? null : recent.getUuid();
    }

    public String getFromAccount() {
        return recent == null ? null : recent.getFromAccount();
    }

    public String getContent() {
        return recent == null ? null : recent.getContent();
    }

    public MsgTypeEnum getMsgType() {
        return recent == null ? MsgTypeEnum.undef : recent.getMsgType();
    }

    public MsgStatusEnum getMsgStatus() {
        return recent == null ? null : recent.getStatus();
    }

    public MsgAttachment getAttachment() {
        return recent == null ? null : recent.getAttachment();
    }

    public long getTime() {
        return recent == null ? 0 : recent.getTime();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
