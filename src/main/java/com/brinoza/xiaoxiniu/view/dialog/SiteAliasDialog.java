/*
 * Shows a modal dialog with a title, one text field with a live character counter, and ok/cancel
 * buttons, and animates itself in on start and out on either button. Callers pass the Activity and
 * call show() so that onCreate finds the views; only then can the chained setters run, since they
 * use those view fields and return this. A button press only starts the out animation and records
 * which button it was. When that animation ends, the dialog is dismissed, the matching listener
 * method is called and the soft keyboard is hidden. The typed value is read back, trimmed, through
 * getCustomEditText.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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

public class SiteAliasDialog extends Dialog {
    private TextView dialog_button_ok, dialog_button_cancel, dialog_title_text, count_tv;
    private EditText dialog_edit_text;
    private Activity context;
    private View dialog_dividingline;
    /**
     * Callback for the two buttons; the end of the out animation calls exactly one of them, so
     * setOnClickListener must be called before either button is pressed.
     */
    public interface CustomDialogOnClickListener{
        void  okBtnOnClickLinster();
        void  cancelBtnOnClickLinster();
    }
    /**
     * Limit shown after the slash in count_tv; it stays 8 unless setCustomInputMaxLength gets a
     * positive value.
     */
    private int inputMaxLength = 8;
    private CustomDialogOnClickListener customDialogOnClickListener;
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener){
         this.customDialogOnClickListener = customDialogOnClickListener;
    }
    public SiteAliasDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    /**
     * Records which button started the out animation: "ok_btn" routes to okBtnOnClickLinster, and
     * any other value, including the initial empty string, routes to cancelBtnOnClickLinster.
     */
    private String DISSMISS_TYPE = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_alias_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The content view is both the one animated in and out and the one whose post() queues the
        // real dismiss.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        count_tv = findViewById(R.id.count_tv);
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
                // The real dismiss is posted to the view's queue, so it runs after this callback
                // returns; the listener call and keyboard hiding below therefore happen before the
                // window goes away.
                dialogView.post(new Runnable() {
                    public void run() {
                        SiteAliasDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")){
                    customDialogOnClickListener.okBtnOnClickLinster();
                }else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
                // Hides the soft keyboard with the dialog window's token; peekDecorView can return
                // null, and then nothing is hidden.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //获取当前界面可视部分
                View v = getWindow().peekDecorView();
                if(null != v){
                    //关闭软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
                // The counter counts the trimmed text, so spaces at either end are not counted:
                // typing " ab " shows "2/8" with the default limit.
                count_tv.setText(dialog_edit_text.getText().toString().trim().length()+"/"+inputMaxLength);
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set right after the animation starts; the end callback fires later,
                // so it already sees the new value.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-blank trimmed entry closes the dialog as ok; otherwise the dialog
                // stays open, and the hint is shown as a toast when it has non-blank text.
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
    private View dialogView;
    private AnimationSet dialogInAnim, dialogOutAnim;
    @Override
    protected void onStart() {
        // Plays the in animation each time the dialog starts, on the same content view that the
        // out animation uses.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 设置标题 传入空字符串时隐藏标题
     *
     * @param text
     * @return
     */
    public SiteAliasDialog setCustomTitleText(String text) {
        // Only the exact empty string hides the title; null or whitespace such as " " goes to
        // setText instead.
        if (text != null && text.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(text);
        }
        return this;
    }

    /**
     * 设置标题的大小
     *
     * @param size
     * @return
     */
    public SiteAliasDialog setCustomTitleTextSize(float size) {
        dialog_title_text.setTextSize(size);
        return this;
    }

    /**
     * 设置是否显示输入框
     *
     * @param visibility
     * @return
     */
    public SiteAliasDialog setCustomEditTextVisibility(boolean visibility) {
        if (visibility) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    public SiteAliasDialog setCustomInputMaxLength(int inputMaxLength) {
        if (inputMaxLength > 0) {
            // The length limit is applied through StringUtils.inputChineseFilter, and the counter
            // is reset to "0/limit" even if the field already holds text; zero or negative values
            // change nothing.
            StringUtils.inputChineseFilter(dialog_edit_text, inputMaxLength);
            count_tv.setText("0/" + inputMaxLength);
            this.inputMaxLength = inputMaxLength;
        }
        return this;
    }

    public String getCustomEditText() {
        // Trimmed, matching what the ok button checks and what the counter counts.
        return dialog_edit_text.getText().toString().trim();
    }

    /**
     * 设置输入框的提示
     *
     * @param editTextHint
     * @return
     */
    public SiteAliasDialog setCustomEditTextHint(String editTextHint) {
        dialog_edit_text.setHint(editTextHint);
        return this;
    }

    /**
     * 设置输入框的内容
     *
     * @param editText
     * @return
     */
    public SiteAliasDialog setCustomEditText(String editText) {
        dialog_edit_text.setText(editText);
        return this;
    }

    /**
     * 设置确认按钮的文字 传入空字符串时隐藏确认按钮
     *
     * @param text
     * @return
     */
    public SiteAliasDialog setCustomOkBtnText(String text) {
        if (text != null && text.equals("")) {
            // The divider is hidden together with the button, so a dialog left with one button
            // shows no divider.
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(text);
        }
        return this;
    }

    /**
     * 设置确认按钮的文字颜色
     *
     * @param context
     * @param COLOR_ID
     * @return
     */
    public SiteAliasDialog setCustomOkBtnTextColor(Context context, int COLOR_ID) {
        dialog_button_ok.setTextColor(context.getResources().getColor(COLOR_ID));
        return this;
    }

    /**
     * 设置取消按钮的文字 传入空字符串时隐藏取消按钮
     *
     * @param text
     * @return
     */
    public SiteAliasDialog setCustomCancleBtnText(String text) {
        if (text != null && text.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(text);
        }
        return this;
    }

    /**
     * * 点击键盘，返回键不可用
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false and super.onKeyDown is not called, so the dialog's default
        // key handling, the back key included, is not run from here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        } else {
            return false;
        }
    }
}
