package com.brinoza.xiaoxiniu.nim.api.model.robot;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

/**
 * Looks up robot accounts; null for an account that is no robot.
 */
public interface RobotInfoProvider {

    NimRobotInfo getRobotByAccount(String account);
}
