/*
 * A modal input dialog with a title, one text field, an error line and OK and cancel buttons,
 * animated in when it starts and animated out before it closes. The chained setters return the
 * dialog itself, but they use views found in onCreate, so they only work once the dialog has been
 * created (for example after show). A button click records which button was pressed in
 * DISSMISS_TYPE and starts the exit animation. When that animation ends, the window is dismissed,
 * the matching listener method runs and the soft keyboard is hidden.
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

public class CommonInputDialog extends Dialog {

    /**
     * Kept as the Activity so the exit path can reach the input method service when hiding the
     * keyboard.
     */
    private Activity context;
    /**
     * The window's content view, which plays both animations and queues the final dismiss.
     */
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;

    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private TextView error_tips;
    private TextView dialog_title_text;
    private View dialog_dividingline;
    private EditText dialog_edit_text;

    private CustomDialogOnClickListener customDialogOnClickListener;

    /**
     * Only "ok_btn" routes to the OK callback; every other value, including the initial empty
     * string, routes to the cancel callback.
     */
    private String DISSMISS_TYPE = "";

    /**
     * Both methods run after the exit animation has finished, not at the moment of the click.
     */
    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    public void setOnClickListener(CustomDialogOnClickListener linster) {
        this.customDialogOnClickListener = linster;
    }

    public CommonInputDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_input_dialog_layout);
        // Touching outside does not close the dialog, so only the buttons can close it, through
        // the animated path.
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window's text field work with the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        error_tips = findViewById(R.id.error_tips);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        // The casts require both animation resources to load as sets.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismiss is posted to the view's queue, so the window is removed after
                // this animation callback returns rather than from inside it.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonInputDialog.super.dismiss();
                    }
                });
                // setOnClickListener must have been called before either button is pressed,
                // because both branches call the listener without a null check.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                //键盘隐藏
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // peekDecorView returns null if the decor view was never created, and then there
                // is no window token to hide the keyboard with.
                View focus = getWindow().peekDecorView();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // The type is only read in onAnimationEnd, which fires on a later frame, so
                // setting it after starting the animation still takes effect.
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input does not close the dialog. For example, "  " trims to "", so the
                // dialog stays open and the hint, such as "Enter a name", is shown as a toast
                // instead.
                if (StringUtils.notNull(dialog_edit_text.getText().toString().trim())){
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";
                }else {
                    if (StringUtils.notNull(dialog_edit_text.getHint().toString().trim())){
                        ToastUtil.show(dialog_edit_text.getHint().toString().trim());
                    }
                }
            }
        });

    }


    @Override
    protected void onStart() {
        // Runs on every start, so the entry animation replays each time the dialog is shown again.
        dialogView.startAnimation(dialogInAnim);
    }

    public CommonInputDialog setCustomTitleText(String titleText) {
        // Only the empty string hides the title; null falls to the else branch and is set as the
        // text.
        if (titleText!=null&&titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        }else {
            dialog_title_text.setText(titleText);
        }

        return this;
    }

    public CommonInputDialog setCustomTitleTextSize(float size) {
        dialog_title_text.setTextSize(size);
        return this;
    }

    public CommonInputDialog setCustomEditTextVisibility(boolean flag) {
        if(flag){
            dialog_edit_text.setVisibility(View.VISIBLE);
        }else{
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A value of zero or less is ignored and leaves the existing filters. A positive value
     * replaces all filters, including any set by setInputFilter.
     */
    public CommonInputDialog setInputMaxLength(int maxLength) {
        if(maxLength>0){
            dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        return this;
    }

    /**
     * Replaces every filter, including a length limit from setInputMaxLength, so a length limit
     * must be included in this array if one is still wanted.
     */
    public CommonInputDialog setInputFilter(InputFilter[] inputFilters) {
        dialog_edit_text.setFilters(inputFilters);
        return this;
    }

    /**
     * Trimmed the same way as the OK button's emptiness check.
     */
    public String getCustomEditText() {
        return dialog_edit_text.getText().toString().trim();
    }

    public CommonInputDialog setCustomEditTextHint(String hint){
        dialog_edit_text.setHint(hint);
        return this;
    }

    public CommonInputDialog setCustomEditText(String text){
        dialog_edit_text.setText(text);
        // The cursor goes to the end of the trimmed text, so "ab  " puts it at 2. text must not be
        // null.
        dialog_edit_text.setSelection(text.trim().length());
        return this;
    }

    public CommonInputDialog setCustomErrorTips(String text) {
        // Null or empty text hides the tip line and clears it; any other text shows it.
        error_tips.setVisibility(StringUtils.isNull(text) ? View.GONE : View.VISIBLE);
        error_tips.setText(StringUtils.isNull(text) ? "" : text);
        return this;
    }


    public CommonInputDialog setCustomOkBtnText(String btnText) {
        // An empty string hides the OK button and the dividing line together, leaving only the
        // cancel button.
        if (btnText!=null&&btnText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        }else {
            dialog_button_ok.setText(btnText);
        }

        return this;
    }

    public CommonInputDialog setCustomOkBtnTextColor(Context context, int color) {
        // color is a color resource id, resolved through the given context.
        dialog_button_ok.setTextColor(context.getResources().getColor(color));
        return this;
    }

    public CommonInputDialog setCustomCancleBtnText(String btnText) {
        if (btnText!=null&&btnText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        }else {
            dialog_button_cancel.setText(btnText);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the base Dialog never starts
        // tracking the back key and a back press does not close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }
}
