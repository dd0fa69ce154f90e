/*
 * Shows a full-width guide overlay covering the screen between the status bar and the navigation
 * bar. The first next button swaps the first three step images for the fourth and brings up the
 * second next button. The second one plays the exit animation, whose end callback posts the actual
 * dismiss. The entry animation replays on each start.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyy.common.utils.StatusBarUtil;
import com.gyy.common.utils.Util;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;

public class DrugGuideDialog extends Dialog {
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;

    private View dialogView;

    private ImageView step1Iv, step2Iv, step3Iv, step4Iv;
    private TextView nextBtn1, nextBtn2;

    /**
     * Kept as an Activity for the screen, status bar and navigation bar measurements taken in
     * onCreate.
     */
    private Activity activity;

    public DrugGuideDialog(Activity context) {
        super(context, R.style.features_guide_dialog);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drug_guide_layout);
        // Touching outside goes straight to the base dismissal and skips the exit animation, which
        // only the second next button plays.
        setCanceledOnTouchOutside(true);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = Util.getDisplayWidth(activity);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        int navigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity);
        // Height is the real display height less both system bars, e.g. 2340 - 80 - 130 = 2130px.
        // The same height is then given to the window so it matches the content.
        layoutParams.height = Util.getRealDisplayHeight(activity) - statusBarHeight - navigationBarHeight;

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.height);

        step1Iv = dialogView.findViewById(R.id.step1_iv);
        step2Iv = dialogView.findViewById(R.id.step2_iv);
        step3Iv = dialogView.findViewById(R.id.step3_iv);
        step4Iv = dialogView.findViewById(R.id.step4_iv);

        nextBtn1 = dialogView.findViewById(R.id.next_btn1);
        nextBtn2 = dialogView.findViewById(R.id.next_btn2);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this.getContext(), R.anim.anim_show);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this.getContext(), R.anim.anim_dismiss);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the base dismiss on a later pass of the message queue, after this
                // animation callback has returned.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        DrugGuideDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        nextBtn1.setOnClickListener(clickListener);
        nextBtn2.setOnClickListener(clickListener);
    }

    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * Built as a field initializer, so it already exists when onCreate assigns it to the buttons.
     * The step views it touches are the ones onCreate found.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The guide has only two states: this branch moves to the last step, and nothing
                // here returns to the earlier images.
                case R.id.next_btn1:
                    step1Iv.setVisibility(View.INVISIBLE);
                    step2Iv.setVisibility(View.INVISIBLE);
                    step3Iv.setVisibility(View.INVISIBLE);
                    step4Iv.setVisibility(View.VISIBLE);

                    nextBtn1.setVisibility(View.INVISIBLE);
                    nextBtn2.setVisibility(View.VISIBLE);
                    break;
                case R.id.next_btn2:
                    dialogView.startAnimation(dialogOutAnim);
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, returns false here instead of going through Dialog's own
        // onKeyDown, and the branch is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }

    private void setStatusBar() {
    }
}
