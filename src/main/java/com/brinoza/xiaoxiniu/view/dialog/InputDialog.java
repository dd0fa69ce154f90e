/*
 * Prompts for one text value in a dialog with a title, an edit field, an optional error tip and OK
 * and cancel buttons, and reports the closing button through CustomDialogOnClickListener. OK
 * closes only when the trimmed input is non-empty; otherwise it toasts the field's hint. Both
 * buttons start the same out-animation, after which the listener fires, the keyboard is hidden and
 * the window is dismissed on a posted runnable. The setters use views assigned in onCreate, so
 * they apply only after the dialog has been shown.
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
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class InputDialog extends Dialog {
    private String DISSMISS_TYPE = "";
    private TextView dialog_button_ok, dialog_button_cancel, dialog_title_text, error_tips;
    private View dialog_dividingline;
    private EditText dialog_edit_text;
    private Activity context;

    public InputDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    private AnimationSet dialogInAnim, dialogOutAnim;
    private View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_fee_dialog_layout);
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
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
                // Posting the dismissal keeps the window alive until this callback, including the
                // listener call below, has finished.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        InputDialog.super.dismiss();
                    }
                });
                // The callback runs without a null check, so setOnClickListener must be called
                // before either button is pressed.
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
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Assigned after startAnimation; this still takes effect in time, because the
                // animation ends in a later frame.
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notNull is applied to the trimmed text, so input made only of spaces counts as
                // empty and keeps the dialog open.
                if (StringUtils.notNull(dialog_edit_text.getText().toString().trim())) {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                } else {
                    // The hint serves as the validation message; when the hint is rejected by
                    // notNull, nothing is shown and the dialog simply stays open.
                    if (StringUtils.notNull(dialog_edit_text.getHint().toString().trim()))
                        ToastUtil.show(dialog_edit_text.getHint().toString().trim());
                }
            }
        });

    }

    private CustomDialogOnClickListener customDialogOnClickListener;

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    public InputDialog setCustomTitleText(String titleText) {
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }

    public InputDialog setCustomTitleTextSize(float size) {
        dialog_title_text.setTextSize(size);
        return this;
    }

    public InputDialog setCustomEditTextVisibility(boolean isVisibility) {
        if (isVisibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A positive value replaces every current filter, including any set by setInputFilter, with a
     * single LengthFilter; zero or less changes nothing. The order of these two calls therefore
     * decides which filters remain.
     */
    public InputDialog setInputMaxLength(int inputMaxLength) {
        if (inputMaxLength > 0) {
            dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
        }
        return this;
    }

    public InputDialog setInputFilter(InputFilter[] inputFilters) {
        // Replaces the whole filter array, discarding any length limit set earlier by
        // setInputMaxLength.
        dialog_edit_text.setFilters(inputFilters);
        return this;
    }

    public String getCustomEditText() {
        return dialog_edit_text.getText().toString().trim();
    }

    public InputDialog setCustomEditTextHint(String editTextHint) {
        dialog_edit_text.setHint(editTextHint);
        return this;
    }

    public InputDialog setCustomEditText(String editText) {
        dialog_edit_text.setText(editText);
        // the input filters may have shortened the text, so place the cursor by what was actually set
        dialog_edit_text.setSelection(dialog_edit_text.getText().toString().trim().length());
        return this;
    }

    public InputDialog setCustomErrorTips(String errorText) {
        // A value that StringUtils.isNull accepts hides the tip and clears its text; any other
        // value is shown as given.
        error_tips.setVisibility(StringUtils.isNull(errorText) ? View.GONE : View.VISIBLE);
        error_tips.setText(StringUtils.isNull(errorText) ? "" : errorText);
        return this;
    }

    /**
     * An empty string hides the OK button and the divider; a later non-empty call sets the text
     * but does not restore visibility.
     */
    public InputDialog setCustomOkBtnText(String okBtnText) {
        if (okBtnText != null && okBtnText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(okBtnText);
        }
        return this;
    }

    public InputDialog setCustomOkBtnTextColor(Context context, int colorId) {
        // colorId is a color resource id resolved through the given context's resources, not a
        // packed ARGB value.
        dialog_button_ok.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public InputDialog setCustomCancleBtnText(String cancleBtnText) {
        if (cancleBtnText != null && cancleBtnText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(cancleBtnText);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    public interface CustomDialogOnClickListener {
        public void okBtnOnClickLinster();

        public void cancelBtnOnClickLinster();
    }
}
