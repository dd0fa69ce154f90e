// Stand-in for the private library's com.gyy.common.numkeyboard.action.KeyBoardActionListener
// (not served anywhere): what NumKeyboard reports.
package com.gyy.common.numkeyboard.action;

import android.text.Editable;

public interface KeyBoardActionListener {

    /**
     * The "完成" key was pressed.
     */
    void onComplete();

    /**
     * A key changed the target field's text.
     */
    void onTextChange(Editable text);

    /**
     * The "清空" key emptied the target field.
     */
    void onClear();
}
