// Stand-in for the NetEase IM SDK's message engine: stores messages in memory, derives recent
// contacts from them and tells observers on the main looper.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class MsgServiceImpl implements MsgService, MsgServiceObserve {

    private final List<IMMessage> messages = new ArrayList<>();
    private final Map<String, RecentContact> recents = new HashMap<>();
    /** Per session: the time up to which this account has read the peer's messages. */
    private final Map<String, Long> readTimes = new HashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The message is marked successful at once and kept only in memory, whereas the NetEase IM
        // SDK sends it to its server and reports the final send status later through the status
        // observers.
        message.setStatus(MsgStatusEnum.success);
        RecentContact recent = store(message, false);
        tell(statusObservers, message);
        tell(recentObservers, list(recent));
        return StandIn.done(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        RecentContact recent = store(message, false);
        if (notify) {
            tell(receiveObservers, list(message));
        }
        tell(recentObservers, list(recent));
        return StandIn.done(null);
    }

    void receive(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setFromAccount(message.getSessionId());
        message.setStatus(MsgStatusEnum.success);
        boolean unread;
        synchronized (this) {
            unread = !(message.getSessionId().equals(chattingAccount) && message.getSessionType() == chattingType)
                    && (message.getConfig() == null || message.getConfig().enableUnreadCount);
        }
        RecentContact recent = store(message, unread);
        tell(receiveObservers, list(message));
        tell(recentObservers, list(recent));
    }

    void notification(CustomNotification notification) {
        if (notification.getTime() == 0) {
            notification.setTime(System.currentTimeMillis());
        }
        tell(notificationObservers, notification);
    }

    void receipt(String sessionId) {
        long time = System.currentTimeMillis();
        synchronized (this) {
            for (IMMessage message : messages) {
                if (message.getSessionId().equals(sessionId) && message.getSessionType() == SessionTypeEnum.P2P
                        && message.getDirect() == MsgDirectionEnum.Out && message.getTime() <= time) {
                    message.setRemoteRead(true);
                }
            }
        }
        tell(receiptObservers, list(new MessageReceipt(sessionId, time)));
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        // Only the local read time is recorded here and nothing reaches the peer, whereas the
        // NetEase IM SDK sends the read receipt to the other side of the session.
        Long before = readTimes.get(sessionId);
        if (before == null || message.getTime() > before) {
            readTimes.put(sessionId, message.getTime());
        }
        return StandIn.done(null);
    }

    synchronized long readTime(String sessionId) {
        Long time = readTimes.get(sessionId);
        return time == null ? 0 : time;
    }

    private synchronized RecentContact store(IMMessage message, boolean unread) {
        if (find(message) == null) {
            messages.add(message);
        }
        String key = key(message.getSessionId(), message.getSessionType());
        RecentContact recent = recents.get(key);
        if (recent == null) {
            recent = new RecentContact(message.getSessionId(), message.getSessionType());
            recents.put(key, recent);
        }
        if (recent.getRecentMessageId() == null || message.getTime() >= recent.getTime()) {
            recent.setRecentMessage(message);
        }
        if (unread) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        return recent;
    }

    private IMMessage find(IMMessage message) {
        for (IMMessage stored : messages) {
            if (stored.isTheSame(message)) {
                return stored;
            }
        }
        return null;
    }

    private static String key(String contactId, SessionTypeEnum sessionType) {
        return sessionType + "_" + contactId;
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        synchronized (this) {
            IMMessage stored = find(message);
            if (stored != null) {
                stored.setStatus(message.getStatus());
            }
        }
        tell(statusObservers, message);
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = account;
            chattingType = sessionType;
        }
        if (!MSG_CHATTING_ACCOUNT_NONE.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact recent = queryRecentContact(account, sessionType);
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(0);
            tell(recentObservers, list(recent));
        }
    }

    @Override
    public synchronized RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return recents.get(key(contactId, sessionType));
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return StandIn.done(queryRecentContactsBlock());
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> result = new ArrayList<>(recents.values());
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return result;
    }

    @Override
    public void updateRecentContact(RecentContact recent) {
        synchronized (this) {
            recents.put(key(recent.getContactId(), recent.getSessionType()), recent);
        }
        tell(recentObservers, list(recent));
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact recent : recents.values()) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                 int limit, boolean asc) {
        List<IMMessage> session = new ArrayList<>();
        for (IMMessage message : messages(anchor.getSessionId())) {
            if (message.getSessionType() == anchor.getSessionType()) {
                session.add(message);
            }
        }
        int at = -1;
        for (int i = 0; i < session.size(); i++) {
            if (session.get(i).isTheSame(anchor)) {
                at = i;
            }
        }
        int from;
        int to;
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            to = at >= 0 ? at : anchor.getTime() == 0 ? session.size() : countBefore(session, anchor.getTime(), true);
            from = Math.max(0, to - limit);
        } else {
            from = at >= 0 ? at + 1 : countBefore(session, anchor.getTime(), false);
            to = Math.min(session.size(), from + limit);
        }
        List<IMMessage> result = new ArrayList<>(session.subList(from, to));
        if (!asc) {
            Collections.reverse(result);
        }
        return StandIn.done(result);
    }

    /** How many messages of the time-sorted session are older than time (or as old, inclusive). */
    private static int countBefore(List<IMMessage> session, long time, boolean inclusive) {
        int count = 0;
        while (count < session.size() && (session.get(count).getTime() < time
                || inclusive && session.get(count).getTime() == time)) {
            count++;
        }
        return count;
    }

    synchronized List<IMMessage> messages(String sessionId) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getSessionId().equals(sessionId)) {
                result.add(message);
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return result;
    }

    synchronized void reset() {
        messages.clear();
        recents.clear();
        readTimes.clear();
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
        receiveObservers.clear();
        statusObservers.clear();
        recentObservers.clear();
        receiptObservers.clear();
        notificationObservers.clear();
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static <T> void tell(List<Observer<T>> observers, T event) {
        StandIn.post(() -> {
            for (Observer<T> observer : observers) {
                observer.onEvent(event);
            }
        });
    }

    private static <T> List<T> list(T item) {
        List<T> result = new ArrayList<>();
        result.add(item);
        return result;
    }
}
