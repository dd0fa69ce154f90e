/*
 * Shows a bottom sheet of share actions (save, WeChat, WeChat Moments, cancel) that slides up when
 * shown and slides down before it closes. show() resets the dismissing flag, shows the dialog and
 * starts the slide-up. dismiss() starts the slide-down and closes the window 400 ms later. While
 * dismissing is true, clicks are ignored, and a tapped action button starts the dismiss before
 * calling the matching ShareInterface method, which must be set beforehand.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;

public class ShareMeDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private ShareInterface shareInterface;
    /**
     * Bound to the constructing thread's Looper; it carries the delayed real dismiss.
     */
    private Handler mHandler = new Handler();
    private TextView saveBtnName;
    private LinearLayout titleLayout;
    private View view;
    private TextView title;
    /**
     * Set by dismiss and cleared by show; it drops every click during the 400 ms exit.
     */
    private boolean dismissing;

    public ShareMeDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.qrcode_share_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Bottom gravity with full width and wrapped height turns the window into a sheet along
        // the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        saveBtnName = findViewById(R.id.save_btn_name);
        titleLayout = findViewById(R.id.title_layout);
        title = findViewById(R.id.title_text);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.wechat_btn).setOnClickListener(this);
        findViewById(R.id.wechat_moments_btn).setOnClickListener(this);
        findViewById(R.id.cancle_btn).setOnClickListener(this);
    }


    @Override
    public void show() {
        // super.show runs onCreate on the first call, so view exists before showAnimation uses it.
        dismissing = false;
        super.show();
        showAnimation();
    }

    public ShareMeDialog setSaveBtnName(String text) {
        // Before the first show, saveBtnName is still null and the text is dropped; text that
        // fails notNull keeps the layout's label.
        if (saveBtnName != null && StringUtils.notNull(text)) {
            saveBtnName.setText(text);
        }
        return this;
    }

    public ShareMeDialog setTitleText(String titleText) {
        // titleLayout is bound in onCreate, so this needs the dialog to have been shown first.
        if (StringUtils.isNull(titleText)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(titleText);
        }
        return this;
    }

    private void showAnimation() {
        try {
            // Slides the sheet from 1200 px below its resting place up to 0 over 400 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                    1200, 0);
            animator.setDuration(400);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        dismissing = true;
        view.clearAnimation();
        // Moves the sheet 0 to 1000 px down over the same 400 ms as the delay below, so the window
        // closes as the slide finishes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                0, 1000);
        animator.setDuration(400);
        animator.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareMeDialog.super.dismiss();
            }
        }, 400);
    }

    @Override
    public void onClick(View v) {
        if (dismissing) {
            return;
        }
        // Starting the dismiss first sets dismissing, so further taps are dropped while the
        // callback below runs.
        if (isShowing()) {
            dismiss();
        }

        switch (v.getId()) {
            case R.id.save_btn:
                shareInterface.saveClickInterface();
                break;
            case R.id.wechat_btn:
                shareInterface.wechatClickInterface();
                break;
            case R.id.wechat_moments_btn:
                shareInterface.wechatMomentsClickInterface();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setShareInterface(ShareInterface shareInterface1) {
        shareInterface = shareInterface1;
    }

    public interface ShareInterface {
        void saveClickInterface();

        void wechatClickInterface();

        void wechatMomentsClickInterface();
    }
}
