/*
 * A bottom share sheet with two share targets, a cancel button, an optional title and a
 * save-button label. setTitleText can be called before the dialog is created: it stores the text
 * and a flag, and onCreate applies them once the views exist. A button click first starts the
 * slide-out dismiss and then calls the matching ShareInterface method. show slides the sheet up
 * from a fixed 1200 px offset, and dismiss slides it down 1000 px before removing the window after
 * 400 ms.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;

public class CommonShareDialog extends Dialog implements View.OnClickListener{
    private View view;
    private Handler mHandler = new Handler();
    private LinearLayout titleLayout;
    private TextView title;
    private final Context context;
    private ShareInterface shareInterface;
    private TextView saveBtnName;
    /**
     * Remembers the last setTitleText call so onCreate can apply it after the views exist.
     */
    private String titleText;
    private boolean titleTextSet;

    public CommonShareDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    public interface ShareInterface {
        void wechatClickInterface();
        void wechatMomentsClickInterface();
    }

    public void setShareInterface(ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.common_share_dialog, null);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        saveBtnName = findViewById(R.id.save_btn_name);
        titleLayout = findViewById(R.id.title_layout);
        title = findViewById(R.id.title_text);
        // Applies a title set before creation; without this flag, the layout's default title state
        // stays.
        if (titleTextSet) {
            setTitleText(titleText);
        }
        findViewById(R.id.wechat_btn).setOnClickListener(this);
        findViewById(R.id.wechat_moments_btn).setOnClickListener(this);
        findViewById(R.id.cancle_btn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show(); // 执行父类show方法
        showAnimation();


    }


    /**
     * Before onCreate the view is null and the name is dropped, not stored. An empty name is also
     * ignored, keeping the layout's text.
     */
    public CommonShareDialog setSaveBtnName(String name){
        if (saveBtnName!=null&& StringUtils.notNull(name)){
            saveBtnName.setText(name);
        }
        return this;
    }

    public CommonShareDialog setTitleText(String text){
        titleText = text;
        titleTextSet = true;
        // Views are still null before onCreate; the stored text is applied there instead.
        if (titleLayout == null || title == null) {
            return this;
        }
        // A null or empty title hides the whole title row rather than showing a blank one.
        if (StringUtils.isNull(text)){
            titleLayout.setVisibility(View.GONE);
        }else {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(text);
        }
        return this;
    }



    /**
     * 执行滑动动画
     */
    private void showAnimation() {
        try {
            // Starts 1200 px below the resting place whatever the sheet's measured height, and
            // reaches it in 400 ms.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 1200, 0);
            animator1.setDuration(400);
            animator1.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        view.clearAnimation(); // 执行清除移动动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 0, 1000);
        animator1.setDuration(400);
        animator1.start();

        // The delay equals the slide duration, so the window is removed as the slide ends.
        // Touching outside also comes through here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonShareDialog.super.dismiss();
            }
        }, 400);
    }

    @Override
    public void onClick(View v) {
        // Dismiss is started before the callback, so the share action runs while the sheet is
        // sliding out.
        if (isShowing()) {
            // 隐藏
            dismiss();
        }
        switch (v.getId()) {
            case R.id.cancel_btn:
                //取消
                dismiss();
                break;
            case R.id.wechat_btn:
                //微信
                shareInterface.wechatClickInterface();
                break;
            case R.id.wechat_moments_btn:
                //微信朋友圈
                shareInterface.wechatMomentsClickInterface();
                break;
        }
    }
}
