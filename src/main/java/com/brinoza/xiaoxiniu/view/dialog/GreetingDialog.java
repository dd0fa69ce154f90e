/*
 * Shows a modal dialog with a title, a text field with a live "typed/limit" counter, and OK and
 * cancel buttons, and reports which button closed it through CustomDialogOnClickListener. The
 * views are looked up in onCreate, so the chainable setters only work once the dialog has been
 * shown. Each button starts the shared out-animation and records its choice in DISSMISS_TYPE. When
 * the animation ends, the listener fires, the keyboard is hidden and the window is dismissed on a
 * posted runnable. OK refuses to close while the trimmed input is empty and toasts the title text
 * instead.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class GreetingDialog extends Dialog {
    /**
     * Set by the button handlers and read in onAnimationEnd: "ok_btn" routes to
     * okBtnOnClickLinster, and any other value, including this initial empty string, routes to
     * cancelBtnOnClickLinster.
     */
    private String DISSMISS_TYPE = "";
    private TextView dialog_button_ok, dialog_button_cancel, dialog_title_text;
    private View dialog_dividingline;
    private EditText dialog_edit_text;
    private Activity context;

    public GreetingDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    private AnimationSet dialogInAnim, dialogOutAnim;
    private View dialogView;
    private TextView text_count_tv;
    /**
     * Limit shown after the slash in the counter; it stays 30 unless setInputMaxLength receives a
     * positive value.
     */
    private int inputMaxLength = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greeting_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The content root is the view both animations run on, so the whole layout animates as one
        // unit.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Clearing this flag lets the dialog window interact with the input method, so the
        // keyboard can appear for the edit field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        text_count_tv = findViewById(R.id.text_count_tv);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is posted rather than done inline, so the window is not torn down from
                // inside the animation callback; it runs only after the out-animation has played.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        GreetingDialog.super.dismiss();
                    }
                });
                // The listener runs here, before the posted dismissal, and without a null check,
                // so setOnClickListener must be called before either button can be pressed.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                View view = getWindow().peekDecorView();
                if (null != view) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        dialog_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text while the LengthFilter counts raw characters, so " hi "
                // with the default limit shows "2/30" even though four characters are stored.
                text_count_tv.setText(dialog_edit_text.getText().toString().trim().length() + "/" + inputMaxLength);
            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startAnimation only schedules the animation, so the DISSMISS_TYPE assigned on
                // the next line is already set when onAnimationEnd runs in a later frame.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or all-space entry keeps the dialog open and toasts the title's current
                // text, so the title doubles as the prompt.
                if (StringUtils.isNull(getCustomEditText())) {
                    ToastUtil.show(dialog_title_text.getText().toString().trim());
                    return;
                }
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });

    }

    private CustomDialogOnClickListener customDialogOnClickListener;

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Plays the in-animation each time the dialog starts; dialogView exists because Dialog
        // runs onCreate before onStart.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * An empty string hides the title, while null or any other value is set as its text. Once the
     * title is hidden, a later call sets the text but does not make it visible again.
     */
    public GreetingDialog setCustomTitleText(String titleText) {
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }

    public GreetingDialog setCustomTitleTextSize(float size) {
        dialog_title_text.setTextSize(size);
        return this;
    }

    public GreetingDialog setCustomEditTextVisibility(boolean isVisibility) {
        if (isVisibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Zero or negative values are ignored. A positive value replaces all input filters with one
     * LengthFilter and resets the counter to "0/N" regardless of the current text, so call it
     * before setCustomEditText when both are used.
     */
    public GreetingDialog setInputMaxLength(int inputMaxLength) {
        if (inputMaxLength > 0) {
            dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
            text_count_tv.setText("0" + "/" + inputMaxLength);
            this.inputMaxLength = inputMaxLength;
        }
        return this;
    }

    public String getCustomEditText() {
        return dialog_edit_text.getText().toString().trim();
    }

    public GreetingDialog setCustomEditTextHint(String editTextHint) {
        dialog_edit_text.setHint(editTextHint);
        return this;
    }

    /**
     * Puts the cursor at the trimmed length, so "abc  " places it after "c", and rewrites the
     * counter to match the new text.
     */
    public GreetingDialog setCustomEditText(String editText) {
        dialog_edit_text.setText(editText);
        dialog_edit_text.setSelection(dialog_edit_text.getText().toString().trim().length());
        text_count_tv.setText(dialog_edit_text.getText().toString().trim().length() + "/" + inputMaxLength);
        return this;
    }

    /**
     * An empty string hides the OK button together with the divider between the buttons; null or
     * other text is shown on the button.
     */
    public GreetingDialog setCustomOkBtnText(String okBtnText) {
        if (okBtnText != null && okBtnText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(okBtnText);
        }
        return this;
    }

    public GreetingDialog setCustomOkBtnTextColor(Context context, int colorId) {
        dialog_button_ok.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public GreetingDialog setCustomCancleBtnText(String cancleBtnText) {
        if (cancleBtnText != null && cancleBtnText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(cancleBtnText);
        }
        return this;
    }

    /**
     * Skips super.onKeyDown, so Dialog's default key handling does not run here, and every key
     * press is reported as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    /**
     * Called from onAnimationEnd; one of the two fires per completed out-animation, chosen by
     * DISSMISS_TYPE.
     */
    public interface CustomDialogOnClickListener {
        public void okBtnOnClickLinster();

        public void cancelBtnOnClickLinster();
    }
}
