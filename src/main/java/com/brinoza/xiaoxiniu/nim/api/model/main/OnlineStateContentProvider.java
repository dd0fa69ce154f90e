package com.brinoza.xiaoxiniu.nim.api.model.main;

/**
 * Text of an account's online state, shown as the chat's subtitle.
 */
public interface OnlineStateContentProvider {

    String getDetailDisplay(String account);
}
