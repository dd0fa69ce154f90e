package com.brinoza.xiaoxiniu.nim.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * One chat session as its panels and input actions see it.
 */
public class Container {

    public final Activity activity;

    public final String account;

    public final SessionTypeEnum sessionType;

    public final ModuleProxy proxy;

    /**
     * true: input actions send through proxy.sendMessage; false: straight to the IM service.
     */
    public final boolean proxySend;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy, boolean proxySend) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
        this.proxySend = proxySend;
    }
}
