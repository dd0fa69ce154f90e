// Stand-in for the NetEase IM SDK's per-message options.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {

    /** false: receiving the message does not bump the contact's unread count. */
    public boolean enableUnreadCount = true;
}
