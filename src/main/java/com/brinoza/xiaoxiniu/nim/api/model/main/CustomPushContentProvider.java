package com.brinoza.xiaoxiniu.nim.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * Push text and payload of an outgoing message.
 */
public interface CustomPushContentProvider {

    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
