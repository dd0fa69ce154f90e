// Stand-in for the NetEase IM SDK's robot reply attachment, naming the robot that answered.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {

    private String fromRobotAccount;

    public RobotAttachment(String fromRobotAccount) {
        this.fromRobotAccount = fromRobotAccount;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("robotAccid", fromRobotAccount).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
