// Stand-in for the NetEase IM SDK's robot account info.
package com.netease.nimlib.sdk.robot.model;

public class NimRobotInfo {

    private String account;
    private String name;

    public NimRobotInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }
}
