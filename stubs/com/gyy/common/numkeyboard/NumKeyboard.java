// Stand-in for the private library's com.gyy.common.numkeyboard.NumKeyboard (not served
// anywhere): an on-screen number pad built in code (digits, ".", 删除, 清空, 完成) that types into
// the EditText given by setEditText instead of the system keyboard.
package com.gyy.common.numkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyy.common.numkeyboard.action.KeyBoardActionListener;

public class NumKeyboard extends LinearLayout {

    private static final String KEY_DELETE = "删除";
    private static final String KEY_CLEAR = "清空";
    private static final String KEY_COMPLETE = "完成";

    private EditText editText;
    private KeyBoardActionListener listener;

    public NumKeyboard(Context context) {
        this(context, null);
    }

    public NumKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFDDDDDD);
        int gap = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        setPadding(0, gap, 0, 0);
        addRow(gap, new String[]{"1", "2", "3", KEY_DELETE}, new int[]{1, 1, 1, 1});
        addRow(gap, new String[]{"4", "5", "6", KEY_CLEAR}, new int[]{1, 1, 1, 1});
        addRow(gap, new String[]{"7", "8", "9", "."}, new int[]{1, 1, 1, 1});
        addRow(gap, new String[]{"0", KEY_COMPLETE}, new int[]{3, 1});
    }

    private void addRow(int gap, String[] keys, int[] weights) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int keyHeight = (int) (50 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < keys.length; i++) {
            final String key = keys[i];
            TextView keyView = new TextView(getContext());
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextColor(KEY_COMPLETE.equals(key) ? Color.WHITE : 0xFF333333);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() > 1 ? 16 : 22);
            int normal = KEY_COMPLETE.equals(key) ? 0xFF3D8BF7 : Color.WHITE;
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFCCCCCC));
            background.addState(new int[]{}, new ColorDrawable(normal));
            keyView.setBackground(background);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            LayoutParams params = new LayoutParams(0, keyHeight, weights[i]);
            if (i > 0) {
                params.leftMargin = gap;
            }
            row.addView(keyView, params);
        }
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = gap;
        addView(row, rowParams);
    }

    private void onKey(String key) {
        if (KEY_COMPLETE.equals(key)) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (KEY_CLEAR.equals(key)) {
            text.clear();
            if (listener != null) {
                listener.onClear();
            }
        } else if (KEY_DELETE.equals(key)) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(start, end, key);
        }
        if (listener != null) {
            listener.onTextChange(editText.getText());
        }
    }

    /**
     * Makes editText the field the keys type into and keeps the system keyboard away from it.
     * The pad is shown when that field has the focus.
     */
    public void setEditText(Activity activity, EditText editText) {
        this.editText = editText;
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (editText.hasFocus()) {
            setVisibility(VISIBLE);
        }
    }

    public void setOnKeyboardActionListener(KeyBoardActionListener listener) {
        this.listener = listener;
    }
}
