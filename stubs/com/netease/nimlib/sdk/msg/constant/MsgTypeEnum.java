// Stand-in for the NetEase IM SDK's message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef(-1),
    text(0),
    image(1),
    audio(2),
    tip(10),
    custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
