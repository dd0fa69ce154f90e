package com.brinoza.xiaoxiniu.nim.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * What a list of recent conversations asks its screen.
 */
public interface RecentContactsCallback {

    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /**
     * The line shown for a custom message; null for the message's own text.
     */
    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment);

    /**
     * The line shown for a tip message; null for the message's own text.
     */
    String getDigestOfTipMsg(RecentContact recent);
}
