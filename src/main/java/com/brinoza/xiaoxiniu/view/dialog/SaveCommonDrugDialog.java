/*
 * Shows a centered confirm dialog with a title, an optional text field, error tips and OK/cancel
 * buttons, animating in on start and out before closing. A button press starts the out animation
 * and records which button in DISSMISS_TYPE; when the animation ends, the real dismiss is posted,
 * the matching CustomDialogOnClickListener method is called and the soft keyboard is hidden. The
 * chainable setters change views found in onCreate, so the dialog must be created, as by show(),
 * before they are called.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class SaveCommonDrugDialog extends Dialog {
    private Activity context;
    /**
     * Holds "ok_btn" or "cancle_btn"; it is read only when the out animation ends, and any value
     * other than "ok_btn" counts as cancel.
     */
    private String DISSMISS_TYPE = "";
    private TextView dialog_button_ok, error_tips;
    private TextView dialog_button_cancel, dialog_title_text;
    private View dialog_dividingline, dialogView;
    private EditText dialog_edit_text;
    private AnimationSet dialogInAnim, dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;

    public SaveCommonDrugDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_common_drug_dialog_layout);
        // Outside touches do not close the dialog, so the buttons are the way out that reaches the
        // listener.
        setCanceledOnTouchOutside(false);
        // The content frame is the view both the in and out animations run on.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this dialog window work with the
        // soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        error_tips = findViewById(R.id.error_tips);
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
                // The real dismiss is posted so it runs after this animation callback returns
                // rather than inside it.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SaveCommonDrugDialog.super.dismiss();
                    }
                });
                // The listener is called here without a check, so it must be set before any button
                // is pressed.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                // Runs after either button, so the keyboard is closed whether the input was
                // confirmed or dropped.
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getWindow().peekDecorView();
                if (view != null) {
                    //隐藏输入法
                    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Setting the flag just after startAnimation still works, because the end callback
                // that reads it comes later on the UI thread.
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK proceeds when the input field is hidden or has non-blank input. Blank input with
                // a non-blank hint calls noneTips(), and blank input with a blank hint does nothing.
                if (dialog_edit_text.getVisibility() != View.VISIBLE
                        || StringUtils.notNull(dialog_edit_text.getText().toString().trim())) {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                } else if (StringUtils.notNull(dialog_edit_text.getHint().toString().trim())) {
                    customDialogOnClickListener.noneTips();
                }
            }
        });
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();

        void noneTips();
    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation on the content frame each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    public SaveCommonDrugDialog setCustomTitleText(String text) {
        // An empty string hides the title; any other value, null included, is passed to setText.
        if (text != null && text.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(text);
        }
        return this;
    }

    public SaveCommonDrugDialog setCustomTitleTextSize(float size) {
        dialog_title_text.setTextSize(size);
        return this;
    }

    public SaveCommonDrugDialog setCustomEditTextVisibility(boolean show) {
        if (show) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    public SaveCommonDrugDialog setInputMaxLength(int maxLength) {
        // Values of 0 or less are ignored; a positive value replaces any filters already on the
        // field, so 10 limits input to 10 characters.
        if (maxLength > 0) {
            dialog_edit_text.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)});
        }
        return this;
    }

    public String getCustomEditText() {
        // Trimmed, so "  abc " is returned as "abc".
        return dialog_edit_text.getText().toString().trim();
    }

    public SaveCommonDrugDialog setCustomEditTextHint(String content) {
        dialog_edit_text.setHint(content);
        return this;
    }

    public SaveCommonDrugDialog setCustomEditText(String content) {
        dialog_edit_text.setText(content);
        // content must not be null, since its length is used to put the cursor at the end of the
        // new text.
        dialog_edit_text.setSelection(content.length());
        return this;
    }

    public SaveCommonDrugDialog setCustomErrorTips(String content) {
        // Content that StringUtils.isNull reports as null-like hides the tips and clears their
        // text; anything else shows it.
        error_tips.setVisibility(StringUtils.isNull(content) ? View.GONE : View.VISIBLE);
        error_tips.setText(StringUtils.isNull(content) ? "" : content);
        return this;
    }

    public SaveCommonDrugDialog setCustomOkBtnText(String text) {
        // An empty string hides the OK button together with the shared divider; the cancel setter
        // does the same for its button.
        if (text != null && text.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(text);
        }
        return this;
    }

    public SaveCommonDrugDialog setCustomOkBtnTextColor(Context context, int color) {
        // color is a color resource id, resolved through the given context.
        dialog_button_ok.setTextColor(context.getResources().getColor(color));
        return this;
    }

    public SaveCommonDrugDialog setCustomCancleBtnText(String text) {
        if (text != null && text.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(text);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        }
        return false;
    }
}
