/*
 * Shows a centered AlertDialog with an image banner and a single OK button, entering and leaving
 * through animations on its content view. The OK button marks DISSMISS_TYPE and starts the exit
 * animation. When the animation ends, the base dismiss is posted, the listener's OK callback runs
 * and any soft keyboard on the window is hidden. setData hands image resources to the banner and
 * is ignored until onCreate has found it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gyy.common.utils.Util;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.view.DrugGuideGifView;

public class DrugGuideDialog2 extends AlertDialog {
    private CustomDialogOnClickListener customDialogOnClickListener;

    private TextView dialog_button_ok;
    private DrugGuideGifView bannerView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;

    private View dialogView;

    private String DISSMISS_TYPE = "";

    private Activity context;

    public DrugGuideDialog2(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_guide_dialog_layout);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Content width is 85% of the screen width, e.g. 1080px gives 918px.
        dialogView.getLayoutParams().width = (int) (Util.getDisplayWidth(context) * 0.85);
        setCanceledOnTouchOutside(false);

        bannerView = findViewById(R.id.banner_bv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // The banner keeps a 32:51 width-to-height ratio at that width. With 918px, the integer
        // math gives 918 * 51 / 32 = 1463px.
        layoutParams.height = (int) (Util.getDisplayWidth(context) * 0.85) * 51 / 32;
        bannerView.setLayoutParams(layoutParams);

        dialog_button_ok = findViewById(R.id.dialog_button_ok);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this.getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this.getContext(), R.anim.custom_dialog_out);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        DrugGuideDialog2.super.dismiss();
                    }
                });
                // DISSMISS_TYPE can only be "" or "ok_btn" here, so the callback runs only after
                // the OK button, and only if a listener was set.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    if (customDialogOnClickListener != null) {
                        customDialogOnClickListener.okBtnOnClickLinster();
                    }
                }

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // peekDecorView returns null while the window has no decor view yet, in which case
                // the keyboard step is skipped.
                View localView = getWindow().peekDecorView();
                if (null != localView) {
                    imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end callback fires on a later frame, so the type set on the next line is in
                // place when it is read.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });


    }

    public void setOnClickListener(CustomDialogOnClickListener onClickListener) {
        customDialogOnClickListener = onClickListener;
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the entry animation plays again whenever the dialog is shown
        // after a dismissal.
        dialogView.startAnimation(dialogInAnim);
    }

    public void setData(int[] res) {
        // Calls made before onCreate has found the banner, or with null or an empty array, return
        // without changing anything. The second argument to setImagesRes is always true here.
        if (bannerView == null || res == null || res.length <= 0) {
            return;
        }

        bannerView.setImagesRes(res, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    /**
     * Only an OK callback exists, since OK is the only button wired in this dialog.
     */
    public interface CustomDialogOnClickListener {

        public void okBtnOnClickLinster();


    }
}
