/*
 * Shows a closable image tip whose width is derived from the screen width. Tapping the image or
 * the close control plays the out-animation. When it ends, the window is dismissed on a posted
 * runnable, the keyboard is hidden, and only an image tap is reported to the optional listener.
 * setData loads the image by URL and needs onCreate to have run first, since the ImageView is
 * looked up there.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.Util;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class HomeTipDialog extends AlertDialog {
    private String DISSMISS_TYPE = "";
    private View dialog_button_cancel;
    private Activity context;
    private ImageView homeTipIv;

    public HomeTipDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    private AnimationSet dialogInAnim, dialogOutAnim;
    private View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tip_dialog_layout);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The width is the display width minus 60dp. For example, if getDisplayWidth returns 1080
        // and dp2px returns 180, the content is 900 pixels wide.
        dialogView.getLayoutParams().width = Util.getDisplayWidth(context) - Util.dp2px(context, 60.0F);
        setCanceledOnTouchOutside(false);
        homeTipIv = findViewById(R.id.home_tip_iv);
        dialog_button_cancel = findViewById(R.id.close_btn);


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
                // Dismissal is deferred to a posted runnable so the window is not removed from
                // inside the animation callback.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        HomeTipDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    // This call is null-checked, so the dialog works without a listener; a
                    // close-control tap calls nothing at all.
                    if(customDialogOnClickListener != null)
                    customDialogOnClickListener.okBtnOnClickLinster();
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
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        // The image itself acts as the confirm button and is recorded as "ok_btn" for
        // onAnimationEnd.
        homeTipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        dialogView.startAnimation(dialogInAnim);
    }

    public void setData(String url) {
        // Glide loads the URL asynchronously into homeTipIv, so the image can appear after the
        // dialog is already visible.
        Glide.with(context).load(url).into(homeTipIv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    /**
     * Only a confirm callback exists; closing through the close control has no callback.
     */
    public interface CustomDialogOnClickListener {
        public void okBtnOnClickLinster();


    }
}
