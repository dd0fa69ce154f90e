/*
 * Collects a refund reason made of one of three radio options plus optional free text, with
 * confirm and cancel buttons and the same animate-in, animate-out pattern. The radio group
 * listener keeps selectStr equal to the checked option's text, starting from the first option, and
 * getCustomEditText joins it with any typed text. The setCustom methods change the title, buttons
 * and text field after onCreate and return the dialog for chaining. Either button starts the exit
 * animation and records its choice. When the animation ends, the dismiss is posted and the
 * listener receives okBtnOnClickLinster or cancelBtnOnClickLinster.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class RefundDialog extends Dialog {

    private TextView dialog_button_cancel;
    private TextView dialog_button_ok;
    /**
     * Any value other than "ok_btn", including the initial "", is reported to the listener as
     * cancel.
     */
    private String DISSMISS_TYPE = "";
    private RefundDialog.CustomDialogOnClickListener customDialogOnClickListener;
    private View dialogView;// 对话框
    private AnimationSet dialogInAnim; // 进入动画
    private AnimationSet dialogOutAnim; // 退出动画
    private Context context;
    private TextView dialog_title_text;
    private EditText dialog_edit_text;
    private View dialog_dividingline;
    private RadioGroup refund_rg;
    private RadioButton refund_rb1,refund_rb2,refund_rb3;
    /**
     * Text of the chosen reason, which getCustomEditText puts first in its result.
     */
    private String selectStr="";

    public RefundDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_dialog_layout);
        // 当点击屏幕时，是否取消dialog，设置为true时，点击自动消失
        this.setCanceledOnTouchOutside(false);
        // 获取对话框的内容视图
        dialogView = this.getWindow().getDecorView().findViewById(android.R.id.content);

        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_edit_text = findViewById(R.id.dialog_edit_text);
        refund_rg=(RadioGroup) findViewById(R.id.refund_rg);
        refund_rb1=(RadioButton) findViewById(R.id.refund_rb1);
        refund_rb2=(RadioButton) findViewById(R.id.refund_rb2);
        refund_rb3=(RadioButton) findViewById(R.id.refund_rb3);

        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        // Starts from the first option's text, so a reason is present even if the user never
        // changes the selection.
        selectStr=refund_rb1.getText().toString();
        refund_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 when the check is cleared, leaves selectStr unchanged.
                switch (checkedId){
                    case R.id.refund_rb1:
                        selectStr=refund_rb1.getText().toString();
                        break;
                    case R.id.refund_rb2:
                        selectStr=refund_rb2.getText().toString();
                        break;
                    case R.id.refund_rb3:
                        selectStr=refund_rb3.getText().toString();
                        break;
                }
            }
        });

        dialogInAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 退出动画结束后再关闭对话框
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the superclass dismiss runs after the animation callback
                        // returns.
                        RefundDialog.super.dismiss();
                    }
                });
                // The listener is called without a null check, so setOnClickListener has to be
                // called before either button can be pressed.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }

        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set right after starting the animation and read only when it ends.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });
    }

    /**
     * 设置监听
     */
    public void setOnClickListener(RefundDialog.CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }


    @Override
    protected void onStart() {
        // Plays the entrance animation each time the dialog is shown.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * An empty string hides the title; any other value, null included, goes to setText. Usable
     * only after onCreate.
     */
    public RefundDialog setCustomTitleText(String title) {
        if (title != null && title.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(title);
        }
        return this;
    }

    public RefundDialog setCustomTitleTextSize(float size) {
        dialog_title_text.setTextSize(size);
        return this;
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden field takes no space in the layout.
     */
    public RefundDialog setCustomEditTextVisibility(boolean flag) {
        if (flag) {
            dialog_edit_text.setVisibility(View.VISIBLE);
        } else {
            dialog_edit_text.setVisibility(View.GONE);
        }
        return this;
    }

    public String getCustomEditText() {
        // Builds the chosen reason, then a full-width comma and the typed text only when
        // StringUtils.notNull accepts it. For example, reason "A" with typed "B" gives "A，B", and
        // with nothing typed it gives "A".
        StringBuffer buffer=new StringBuffer();
        buffer.append(selectStr);
        if(StringUtils.notNull(dialog_edit_text.getText().toString())){
            buffer.append("，");
            buffer.append(dialog_edit_text.getText().toString());
        }
        return buffer.toString();
    }

    public RefundDialog setCustomEditTextHint(String hint) {
        dialog_edit_text.setHint(hint);
        return this;
    }

    public RefundDialog setCustomEditTextInputType(int inputType) {
        dialog_edit_text.setInputType(inputType);
        return this;
    }

    /**
     * 设置确定按钮文字，传入空字符串时隐藏按钮
     */
    public RefundDialog setCustomOkBtnText(String text) {
        // An empty string hides the OK button and the shared divider, and the divider stays hidden
        // even if text is set later. Null goes to setText.
        if (text != null && text.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(text);
        }
        return this;
    }

    /**
     * 设置确定按钮文字颜色
     */
    public RefundDialog setCustomOkBtnTextColor(Context context, int color) {
        // The colour is a resource id resolved through the given context, not an ARGB value.
        dialog_button_ok.setTextColor(context.getResources().getColor(color));
        return this;
    }

    /**
     * 设置取消按钮文字，传入空字符串时隐藏按钮
     */
    public RefundDialog setCustomCancleBtnText(String text) {
        // Like the OK button, an empty string hides this button and the shared divider, so hiding
        // either one removes the divider.
        if (text != null && text.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(text);
        }
        return this;
    }


    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, and does not pass the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        }
        return false;
    }


    /**
     * 自定义监听类
     */
    public interface CustomDialogOnClickListener {

        /**
         * Called after the exit animation started by the OK button ends; the caller can then read
         * getCustomEditText.
         */
        void okBtnOnClickLinster();

        /**
         * Called after the exit animation ends for any choice other than OK.
         */
        void cancelBtnOnClickLinster();
    }


}
