// Stand-in for the NetEase IM SDK's entry point: hands out the in-process services.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMClient {

    /** AuthService, MsgService and MsgServiceObserve, each one in-process implementation. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(clazz == AuthService.class ? StandIn.AUTH : StandIn.MSG);
    }
}
