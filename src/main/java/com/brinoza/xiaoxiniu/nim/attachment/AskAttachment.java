package com.brinoza.xiaoxiniu.nim.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom message body of a consultation form (问诊单) sent to the patient.
 */
public class AskAttachment implements MsgAttachment {

    public static final int TYPE = 1;

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("type", TYPE).put("data", new JSONObject()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
