// Stand-in for the NetEase IM SDK's message service (in-process store, see StandIn).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    /** Passed to setChattingAccount when no conversation is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** notify: also tells the receive-message observers. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    void updateIMMessageStatus(IMMessage message);

    /** The open conversation: its incoming messages don't count as unread. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);

    /** Newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    List<RecentContact> queryRecentContactsBlock();

    void updateRecentContact(RecentContact recent);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** Tells the peer of a P2P session that its messages up to message are read. */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    int getTotalUnreadCount();

    /**
     * Up to limit messages of the anchor's session older (QUERY_OLD) or newer (QUERY_NEW) than the
     * anchor; an anchor with time 0 and QUERY_OLD gives the newest ones. asc: oldest first.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                          int limit, boolean asc);
}
