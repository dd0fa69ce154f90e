// Stand-in for the NetEase IM SDK's in-process engine (no network). Holds who is logged in and the
// message store; its public static methods are the entry points for whoever plays the patient.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public final class StandIn {

    static final MsgServiceImpl MSG = new MsgServiceImpl();

    static final AuthService AUTH = new AuthService() {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            account = info.getAccount();
            return done(info);
        }

        @Override
        public void logout() {
            account = null;
            MSG.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }
    };

    private static volatile String account;

    /** The logged-in account, null after logout. */
    public static String account() {
        return account;
    }

    /**
     * A patient's message (e.g. from MessageBuilder with the patient's account as session id):
     * stored as incoming from that account, unread unless its chat is open, observers told.
     */
    public static void receive(IMMessage message) {
        MSG.receive(message);
    }

    /** A patient's custom notification (e.g. typing command) to the notification observers. */
    public static void receiveNotification(CustomNotification notification) {
        MSG.notification(notification);
    }

    /**
     * The patient has read the session: the doctor's messages so far are marked remote-read and a
     * receipt goes to the receipt observers.
     */
    public static void receiveReceipt(String sessionId) {
        MSG.receipt(sessionId);
    }

    /** Time of the latest patient message the doctor sent a read receipt for; 0 if none. */
    public static long readTime(String sessionId) {
        return MSG.readTime(sessionId);
    }

    /** Stored messages of one session, oldest first. */
    public static List<IMMessage> messages(String sessionId) {
        return MSG.messages(sessionId);
    }

    /** Forgets the account, messages, recent contacts and observers. */
    public static void reset() {
        account = null;
        MSG.reset();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static <T> InvocationFuture<T> done(final T result) {
        return callback -> {
            if (callback != null) {
                post(() -> callback.onSuccess(result));
            }
        };
    }
}
