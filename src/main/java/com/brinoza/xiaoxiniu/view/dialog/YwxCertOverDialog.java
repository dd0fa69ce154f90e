/*
 * Shows a dialog with an OK button and a close button, each of which plays an exit animation
 * before dismissing. DISSMISS_TYPE records which button started the exit, and when the animation
 * ends it decides whether the OK callback fires. Touch-outside cancelling is on and goes through
 * the plain Dialog dismiss, so that path skips both the exit animation and the callback.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class YwxCertOverDialog extends Dialog {

    private View close_btn;
    private View dialogView;
    private TextView dialog_button_ok;
    private Context context;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    /**
     * Empty until a button is clicked, then "ok_btn" or "cancle_btn"; only "ok_btn" triggers the
     * listener.
     */
    private String DISSMISS_TYPE = "";
    private CustomDialogOnClickListener customDialogOnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ywx_cert_over_dialog_layout);
        setCanceledOnTouchOutside(true);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        close_btn = findViewById(R.id.close_btn);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);//加载自定义动画
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        YwxCertOverDialog.super.dismiss();
                    }
                });
                // The listener must be set through setOnClickListener before OK is pressed, since
                // it is called here without a null check.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Setting the type just after starting the animation is early enough, because the
                // end callback fires only after the animation has run.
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

    public YwxCertOverDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    /**
     * Registers the callback that runs once the exit animation has finished after OK, not at the
     * click itself.
     */
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The branch is empty and super is never called, so Dialog's default back-key handling in
        // onKeyDown is skipped and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    public interface CustomDialogOnClickListener {
        abstract void okBtnOnClickLinster();
    }

}
