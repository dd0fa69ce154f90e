/*
 * Shows a modal input dialog with a title, one text field, an optional error tip and OK/Cancel
 * buttons. It animates in on start and out when either button is pressed. Both buttons start the
 * same out-animation and record which was pressed in DISSMISS_TYPE; when that animation ends, the
 * window dismiss is posted, the matching listener callback runs and the soft keyboard is hidden.
 * OK only closes the dialog when the trimmed input is non-empty. The chained setters use views
 * bound in onCreate, so they take effect only after the dialog has been shown, and the listener
 * must be set before a button is pressed.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

public class SendPhoneOrderDialog extends Dialog {

    /**
     * Kept as an Activity so the input method service can be fetched to hide the keyboard on
     * close.
     */
    private Activity context;
    /**
     * The content view inside the decor; both animations run on it, and the real dismiss is posted
     * to it.
     */
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private EditText dialog_edit_text;
    private TextView dialog_title_text;
    private TextView error_tips;
    /**
     * Holds "ok_btn" or "cancle_btn" from the last button pressed; any value other than "ok_btn",
     * including the initial empty string, leads to the cancel callback.
     */
    private String DISSMISS_TYPE = "";
    private View dialog_dividingline;

    public SendPhoneOrderDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_phone_order_dialog_layout);
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the edit text in this
        // dialog's window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        error_tips = findViewById(R.id.error_tips);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        // The results are cast to AnimationSet, so both anim resources must load as sets.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Posting defers Dialog's own dismiss until this callback has returned, so the
                // listener call below runs before the window is removed.
                dialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        SendPhoneOrderDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                // The keyboard is hidden through the decor's window token; peekDecorView returns
                // null when no decor exists, and the step is then skipped.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read only when the out-animation ends, so setting it right after
                // starting the animation is soon enough.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input such as "  " trims to empty and is rejected; the hint is then shown as a
                // toast, so the hint also serves as the prompt for what to enter.
                if (StringUtils.notNull(dialog_edit_text.getText().toString().trim())) {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                } else {
                    if (StringUtils.notNull(dialog_edit_text.getHint().toString().trim())) {
                        ToastUtil.show(dialog_edit_text.getHint().toString().trim());
                    }
                }
            }
        });
    }

    public void setOnClickListener(CustomDialogOnClickListener customListener) {
        customDialogOnClickListener = customListener;
    }

    @Override
    protected void onStart() {
        // Runs each time the dialog starts, replaying the in-animation on the content view.
        dialogView.startAnimation(dialogInAnim);
    }

    public SendPhoneOrderDialog setCustomTitleText(String text) {
        // Only an exact empty string hides the title; null is passed to setText and leaves it
        // visible, and once hidden, a later non-empty text is set without showing the view again.
        if (text != null && text.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(text);
        }
        return this;
    }

    public SendPhoneOrderDialog setCustomTitleTextSize(float textSize) {
        dialog_title_text.setTextSize(textSize);
        return this;
    }

    public SendPhoneOrderDialog setCustomEditTextVisibility(boolean visibility) {
        if (visibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Trimmed in the same way as the OK check, so the caller gets exactly the value that passed
     * it.
     */
    public String getCustomEditText() {
        return dialog_edit_text.getText().toString().trim();
    }

    public SendPhoneOrderDialog setCustomEditTextHint(String text) {
        dialog_edit_text.setHint(text);
        return this;
    }

    public SendPhoneOrderDialog setCustomEditText(String text) {
        dialog_edit_text.setText(text);
        return this;
    }

    public SendPhoneOrderDialog setCustomErrorTips(String tips) {
        // StringUtils.isNull decides both visibility and text, so tips it reports as null hide the
        // view and clear it.
        error_tips.setVisibility(StringUtils.isNull(tips) ? View.GONE : View.VISIBLE);
        error_tips.setText(StringUtils.isNull(tips) ? "" : tips);
        return this;
    }

    public SendPhoneOrderDialog setCustomOkBtnText(String text) {
        // An empty string hides both the OK button and the divider, leaving Cancel alone in the
        // row.
        if (text != null && text.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(text);
        }
        return this;
    }

    public SendPhoneOrderDialog setCustomOkBtnTextColor(Context context, int resId) {
        dialog_button_ok.setTextColor(context.getResources().getColor(resId));
        return this;
    }

    public SendPhoneOrderDialog setCustomCancleBtnText(String text) {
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
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }
}
