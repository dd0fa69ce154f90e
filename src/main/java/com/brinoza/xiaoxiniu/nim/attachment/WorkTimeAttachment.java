/*
 * Builds the JSON body of the clinic-time card, wrapping the caller's data object under type 3;
 * the send flag does not affect the output.
 */
package com.brinoza.xiaoxiniu.nim.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom message body of the doctor's clinic-time card (出诊时间).
 */
public class WorkTimeAttachment implements MsgAttachment {

    public static final int TYPE = 3;

    private JSONObject data;

    public WorkTimeAttachment(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toJson(boolean send) {
        try {
            // With null data the key is dropped, giving {"type":3}.
            return new JSONObject().put("type", TYPE).put("data", data).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
