/*
 * Shows a banner of new-feature images in a dialog that plays an entrance animation when started
 * and an exit animation before it closes. onCreate sizes the content to 85% of the display width
 * and the banner to 5/4 of that width, loads both animations and wires the close and OK buttons.
 * Each button starts the exit animation and records which button was used in DISSMISS_TYPE. When
 * the animation ends, its listener posts the real dismiss, calls the OK listener only for the OK
 * button, and hides the soft keyboard.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyy.common.utils.Util;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.view.NewFeaturesBannerView;

import java.util.List;

public class NewFeaturesDialog extends AlertDialog{

    private View dialog_button_cancel;
    private TextView dialog_button_ok;
    /**
     * Written by the button handlers as "ok_btn" or "cancle_btn" and read when the exit animation
     * ends; it stays "" until a button is pressed.
     */
    private String DISSMISS_TYPE = "";
    private NewFeaturesDialog.CustomDialogOnClickListener customDialogOnClickListener;
    private View dialogView;// 对话框
    private AnimationSet dialogInAnim; // 进入动画
    private AnimationSet dialogOutAnim; // 退出动画
    /**
     * Kept as an Activity because the display width is measured from it and the keyboard service
     * is looked up through it.
     */
    private Activity context;
    private NewFeaturesBannerView bannerView;

    public NewFeaturesDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_features_dialog_layout);
        // 获取对话框的内容视图
        dialogView = this.getWindow().getDecorView().findViewById(android.R.id.content);

        // Width is 85% of the display, truncated: a 1080 px wide display gives (int) 918.0 = 918
        // px.
        dialogView.getLayoutParams().width= (int) (Util.getDisplayWidth(context) * 0.85);

        // 当点击屏幕时，是否取消dialog，设置为true时，点击自动消失
        this.setCanceledOnTouchOutside(false);
        bannerView = findViewById(R.id.banner_bv);

        ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams)bannerView.getLayoutParams();
        // The banner height is 5/4 of the same width in integer math: 918 * 5 = 4590, / 4 = 1147
        // px, giving a 4:5 width-to-height shape.
        params.height=(int) (Util.getDisplayWidth(context) * 0.85) * 5/4;
        bannerView.setLayoutParams(params);


        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.close_btn);

        // Both animations are created here, so onStart and the button handlers rely on onCreate
        // having run first.
        dialogInAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_out);
        // The end of the exit animation is the one place this dialog really closes; the buttons
        // only start the animation.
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
                        // Calls the superclass dismiss so the window closes; it is posted to the
                        // view's queue so the animation callback finishes before the window is
                        // torn down.
                        NewFeaturesDialog.super.dismiss();
                    }
                });
                // Only the OK button reaches the listener; the close button just dismisses, and a
                // null listener is skipped.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    if (customDialogOnClickListener != null) {
                        customDialogOnClickListener.okBtnOnClickLinster();
                    }
                }
                // Hides the soft keyboard through the decor view's window token, and only if the
                // decor view already exists.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getWindow().peekDecorView();
                if(v!=null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is written just after the animation starts, but it is read only when
                // the animation ends, so it is set in time.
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
    public void setOnClickListener(NewFeaturesDialog.CustomDialogOnClickListener customDialogOnClickListener) {
        // May be set any time before the exit animation ends; if it stays null, OK closes the
        // dialog silently.
        this.customDialogOnClickListener = customDialogOnClickListener;
    }


    @Override
    protected void onStart() {
        // Replays the entrance animation on the content view each time the dialog is shown.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 添加数据
     */
    public void setData(List<String> images) {
        // Ignored before onCreate has found the banner, and for a null or empty list; URLs are
        // always passed with true as the second argument.
        if (bannerView == null || images == null || images.size() <= 0) {
            return;
        }
        bannerView.setImagesUrl(images,true);
    }


    /**
     * 添加数据
     */
    public void setData(int[] images) {
        // Same guards as the list version; the second argument is true only for two or more
        // images, so {a} passes false and {a, b} passes true.
        if (bannerView == null || images == null || images.length <= 0) {
            return;
        }
        bannerView.setImagesRes(images,images.length > 1);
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
         * Called once the exit animation started by the OK button has finished.
         */
        void okBtnOnClickLinster();
    }

}
