/*
 * Shows a bottom-anchored sheet holding a handwriting board with cancel, clear and OK buttons.
 * show() lets the base class build the window through onCreate, then slides the sheet up from
 * below. dismiss() slides it back down and closes the window once that animation has had time to
 * finish. On OK, a non-null bitmap from the board goes to the SignInterface set beforehand.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyy.common.utils.Util;
import com.gyy.common.view.HandwritingBoardView;
import com.brinoza.xiaoxiniu.R;

public class DoctorSignDialog extends Dialog implements View.OnClickListener {
    private TextView cancleBtn, okBtn;
    private LinearLayout clearBtn;
    private HandwritingBoardView signView;
    private View view;

    /**
     * Bound to the Looper of the thread that builds the dialog, and used only to delay the base
     * dismiss.
     */
    private Handler mHandler = new Handler();

    private final Context context;

    private SignInterface signInterface;

    public DoctorSignDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.doctor_sign_dialog,null);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setContentView(view); //添加布局

        cancleBtn = findViewById(R.id.cancle_btn);
        okBtn = findViewById(R.id.ok_btn);
        clearBtn = findViewById(R.id.clear_btn);
        signView = findViewById(R.id.sign_panel);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) signView.getLayoutParams();
        // The board's height is 4/7 of the screen width less 24dp. For example, a 1080px screen at
        // density 3 gives (1080 - 72) * 4 / 7 = 576px.
        layoutParams.height = (Util.getDisplayWidth(context) - Util.dp2px(context, 24)) * 4 / 7;
        signView.setLayoutParams(layoutParams);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The base show() runs onCreate on first use, so view exists by the time the animation is
        // set up.
        super.show();
        showAnimation();
    }

    /**
     * 动画弹出效果
     */
    private void showAnimation() {
        // The listener removes itself on its first call so the slide runs once, at a point where
        // the sheet has been measured. Its measured height is the distance it starts below its
        // resting place, and returning true lets that frame draw.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    ValueAnimator localObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getMeasuredHeight(), 0.0F});
                    localObjectAnimator.setDuration(400);
                    localObjectAnimator.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void dismiss() {
        view.clearAnimation();
        // Slides from rest down by the sheet's own height over 250ms. Since cancel() and outside
        // touches also go through dismiss(), they get the same slide.
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F, view.getMeasuredHeight()});
        localObjectAnimator.setDuration(250);
        localObjectAnimator.start();
        // The delay equals the animation duration, so the window is removed only once the sheet is
        // out of view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DoctorSignDialog.super.dismiss();
            }
        }, 250L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                dismiss();
                break;
            case R.id.clear_btn:
                signView.redo();
                break;
            case R.id.ok_btn:
                // signInterface has to be set before OK is pressed whenever the board returns a
                // bitmap. The dialog is dismissed whether or not a bitmap was sent.
                if (signView.getBitmap() != null) {
                    signInterface.okBtnClickInterface(signView.getBitmap());
                }
                dismiss();
                break;
        }
    }

    public void setSignInterface(SignInterface signInterface) {
        this.signInterface = signInterface;
    }

    public interface SignInterface {
        void okBtnClickInterface(Bitmap bitmap);
    }
}
