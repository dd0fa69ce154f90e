/*
 * Shows a centred confirmation dialog with two swappable text values, a tip line and a pair of
 * buttons. The views are looked up in onCreate, so the chained setters work only after the dialog
 * has been created, usually by show(). onStart plays an entry animation on the content view.
 * Either button plays the exit animation and records which button was pressed. When that animation
 * ends, the dialog is really dismissed and the registered CustomDialogOnClickListener is told
 * which button it was.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class ChangeTipDialog extends Dialog {

    /**
     * Content root of the window; both animations run on it, and the real dismiss is posted
     * through its message queue.
     */
    private View dialogView;
    private TextView tips1,tips2;
    private View dialog_dividingline;
    private TextView dialog_button_cancel;
    private TextView dialog_button_ok;
    private TextView drug_type_before, drug_type_after;

    private Context context;

    /**
     * Written by the button handlers and read when the exit animation ends; only "ok_btn" routes
     * to the ok callback, and any other value, including the initial empty string, routes to
     * cancel.
     */
    private String DISSMISS_TYPE = "";// 定义一个标识用于区分点击的是确定按钮还是取消按钮

    private CustomDialogOnClickListener customDialogOnClickListener;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;

    public ChangeTipDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_tip_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The whole content area is animated as one view, rather than a single child of the
        // layout.
        dialogView = getWindow().getDecorView().findViewById(
                android.R.id.content);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        drug_type_before= findViewById(R.id.drug_type_before);
        drug_type_after= findViewById(R.id.drug_type_after);
        tips1= findViewById(R.id.tips_1);
        tips2= findViewById(R.id.tips_2);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);


        // The casts require the root element of each animation resource to be a set.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                this.getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                this.getContext(), R.anim.custom_dialog_out);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Posting defers the base dismiss until after this callback returns, so the
                // listener below runs while the dialog is still attached.
                dialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        ChangeTipDialog.super.dismiss();
                    }
                });
                // Exactly one callback fires per exit animation; customDialogOnClickListener must
                // be set by then, because it is used here with no null check.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }
        });

        // 取消按钮点击事件
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the animation start and the flag write run on the UI thread, and the
                // animation ends on a later frame, so onAnimationEnd sees the flag written here.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        // 确定按钮点击事件
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });
    }

    public interface CustomDialogOnClickListener {
        public void okBtnOnClickLinster();

        public void cancelBtnOnClickLinster();
    }

    /**
     * Must be called before either button can be tapped, because the end of the exit animation
     * calls the listener unconditionally.
     */
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {

        // Runs on every show, so a reopened dialog animates in again.
        dialogView.startAnimation(dialogInAnim);
    }


    /**
     * 设置切换前后的剂型内容
     */
    public ChangeTipDialog setCustomContentText(String textBefore, String textAfter) {
        // Requires onCreate to have run, otherwise these view fields are still null.
        drug_type_before.setText(textBefore);
        drug_type_after.setText(textAfter);
        return this;
    }

    /**
     * 设置提示内容
     */
    public ChangeTipDialog setState4Content() {

            // The no-argument overload writes a fixed reminder into the first tip line; the
            // overload below takes the text from the caller.
            tips1.setText("（温馨提醒：因剂型限制规则不同，切换剂型后将清空已编辑药材）");

        // Both overloads hide the second tip line, so only one tip is ever shown through them.
        tips2.setVisibility(View.GONE);

        return this;
    }
    public ChangeTipDialog setState4Content(String content) {

        tips1.setText(content);

        tips2.setVisibility(View.GONE);

        return this;
    }



    /**
     * 设置ok按钮显示的内容
     */
    public ChangeTipDialog setCustomOkBtnText(String value) {
        //如果直接传空就直接不显示
        if (value != null && value.equals("")) {
            // Only the exact empty string hides the button and its divider; null falls through to
            // setText, which shows an empty label while the button stays visible.
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(value);
        }
        return this;
    }

    /**
     * 设置ok按钮显示的字体颜色
     */
    public ChangeTipDialog setCustomOkBtnTextColor(Context context, int id_color) {
        // id_color must be a color resource id, not an ARGB value, because it is resolved through
        // getResources().getColor.
        dialog_button_ok.setTextColor(context.getResources().getColor(id_color));
        return this;
    }

    /**
     * 设置取消按钮显示的内容
     */
    public ChangeTipDialog setCustomCancleBtnText(String value) {
        //如果直接传空就直接不显示
        if (value != null && value.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(value);
        }
        return this;
    }

    /**
     * 返回键被点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    /**
     * 设置取消按钮权重
     */
    public ChangeTipDialog setCustomCancleBtnWeight(float value) {
        // Zero or negative weights leave the layout untouched; the cast assumes the button's
        // parent is a LinearLayout.
        if (value > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_cancel.getLayoutParams();
            layoutParams.weight = value;
            dialog_button_cancel.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * 设置ok按钮权重
     */
    public ChangeTipDialog setCustomOkBtnWeight(float value) {
        if (value > 0) {
            // Same rule as the cancel weight: the value is applied only when positive, and the
            // parent must be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_ok.getLayoutParams();
            layoutParams.weight = value;
            dialog_button_ok.setLayoutParams(layoutParams);
        }
        return this;
    }
}
