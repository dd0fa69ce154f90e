package com.brinoza.xiaoxiniu.nim.business.ait;

/**
 * The input box, as the @ manager edits it.
 */
public interface AitTextChangeListener {

    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
