/*
 * Static holder for the IM UI layer. It keeps the signed-in IM account set through setAccount,
 * plus one shared instance each of the user-info, contact-change and online-state observables,
 * created once with the class, for the chat screens to register with. Whether online state is
 * enabled is delegated to NimUIKitImpl.
 */
package com.brinoza.xiaoxiniu.nim.api;

import com.brinoza.xiaoxiniu.nim.api.model.contact.ContactChangedObservable;
import com.brinoza.xiaoxiniu.nim.api.model.main.OnlineStateChangeObservable;
import com.brinoza.xiaoxiniu.nim.api.model.user.UserInfoObservable;
import com.brinoza.xiaoxiniu.nim.impl.NimUIKitImpl;

/**
 * Entry to the app's IM UI layer: holds the signed-in IM account and the observables the chat
 * screens register with.
 */
public class NimUIKit {

    /**
     * Null until setAccount is called. Nothing here clears it, so it keeps the last account set.
     */
    private static String account;

    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }
}
