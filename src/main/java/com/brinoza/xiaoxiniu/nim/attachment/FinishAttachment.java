/*
 * Builds the JSON body of the consultation-ended message, wrapping the caller's data object under
 * type 2; the send flag does not affect the output.
 */
package com.brinoza.xiaoxiniu.nim.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom message body telling the patient the consultation has ended.
 */
public class FinishAttachment implements MsgAttachment {

    public static final int TYPE = 2;

    private JSONObject data;

    public FinishAttachment(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toJson(boolean send) {
        try {
            // With null data the key is dropped, giving {"type":2}.
            return new JSONObject().put("type", TYPE).put("data", data).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
