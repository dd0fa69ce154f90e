package com.brinoza.xiaoxiniu.nim.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the chat screen does for its panels and input actions.
 */
public interface ModuleProxy {

    /**
     * Sends the message; false if it was refused.
     */
    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);

    /**
     * A message went out some other way: show it in the list.
     */
    void onMsgSend(IMMessage message);
}
