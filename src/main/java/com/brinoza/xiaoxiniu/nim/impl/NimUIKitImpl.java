package com.brinoza.xiaoxiniu.nim.impl;

import com.brinoza.xiaoxiniu.nim.api.UIKitOptions;
import com.brinoza.xiaoxiniu.nim.api.model.main.CustomPushContentProvider;
import com.brinoza.xiaoxiniu.nim.api.model.main.OnlineStateContentProvider;
import com.brinoza.xiaoxiniu.nim.api.model.robot.RobotInfoProvider;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

/**
 * Holds the options and providers of the IM UI layer.
 */
public class NimUIKitImpl {

    private static final UIKitOptions options = new UIKitOptions();

    /**
     * None is registered: outgoing messages keep the SDK's push defaults.
     */
    private static CustomPushContentProvider customPushContentProvider;

    /**
     * None is registered: the IM stand-in keeps no online states.
     */
    private static OnlineStateContentProvider onlineStateContentProvider;

    /**
     * The IM stand-in knows no robot accounts.
     */
    private static final RobotInfoProvider robotInfoProvider = new RobotInfoProvider() {
        @Override
        public NimRobotInfo getRobotByAccount(String account) {
            return null;
        }
    };

    public static UIKitOptions getOptions() {
        return options;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }
}
