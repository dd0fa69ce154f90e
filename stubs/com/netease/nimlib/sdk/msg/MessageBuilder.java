// Stand-in for the NetEase IM SDK's message factory; messages come from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage message = new IMMessage(sessionId, sessionType, MsgTypeEnum.text, StandIn.account());
        message.setContent(text);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessage message = new IMMessage(sessionId, sessionType, MsgTypeEnum.image, StandIn.account());
        message.setAttachment(new ImageAttachment(file, displayName));
        return message;
    }

    /** duration in milliseconds; the content is the digest "[语音]". */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        IMMessage message = new IMMessage(sessionId, sessionType, MsgTypeEnum.audio, StandIn.account());
        message.setContent("[语音]");
        message.setAttachment(new AudioAttachment(file, duration));
        return message;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        IMMessage message = new IMMessage(sessionId, sessionType, MsgTypeEnum.custom, StandIn.account());
        message.setContent(content);
        message.setAttachment(attachment);
        return message;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.tip, StandIn.account());
    }

    /** Anchor for queryMessageListEx; never stored. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessage message = new IMMessage(sessionId, sessionType, MsgTypeEnum.undef, null);
        message.setTime(time);
        return message;
    }
}
