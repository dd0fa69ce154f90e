package com.brinoza.xiaoxiniu.nim.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the @ mentions typed into the input box: "@name " inserted for an account, dropped again
 * when its text is deleted.
 */
public class AitManager implements TextWatcher {

    private AitTextChangeListener listener;

    /**
     * account to the name shown after "@".
     */
    private final Map<String, String> aitContacts = new LinkedHashMap<>();

    /**
     * @param tid   the team whose members may be mentioned, null outside team sessions
     * @param robot whether robot accounts may be mentioned
     */
    public AitManager(Context context, String tid, boolean robot) {
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    public void insertAitRobot(String account, String name, int start) {
        String content = "@" + name + " ";
        aitContacts.put(account, name);
        if (listener != null) {
            listener.onTextAdd(content, start, content.length());
        }
    }

    public void reset() {
        aitContacts.clear();
    }

    /**
     * No member picker is started by this app, so no result is for the @ manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        Iterator<Map.Entry<String, String>> iterator = aitContacts.entrySet().iterator();
        while (iterator.hasNext()) {
            if (!text.contains("@" + iterator.next().getValue())) {
                iterator.remove();
            }
        }
    }
}
