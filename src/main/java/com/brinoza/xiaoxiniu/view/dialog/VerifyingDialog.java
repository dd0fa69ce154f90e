/*
 * Shows a modal dialog with an OK button and a close button, each of which plays the same exit
 * animation and then dismisses the dialog. Touching outside does not cancel it, and an entry
 * animation plays each time the dialog starts.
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

public class VerifyingDialog extends Dialog {

    private View dialogView;
    private TextView dialog_button_ok;
    private View dialog_button_close;
    private Context context;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifying_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The content frame is what both animations run on, so the whole layout moves together.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = dialogView.findViewById(R.id.dialog_button_ok);
        dialog_button_close = dialogView.findViewById(R.id.dialog_button_close);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted to run later on the main thread rather than directly
                // inside the animation callback.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        VerifyingDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does not dismiss at once; the dismiss happens from the exit animation's
                // end callback.
                dialogView.startAnimation(dialogOutAnim);
            }
        });
        dialog_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
            }
        });
    }

    public VerifyingDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation on every start, including each later show after a dismiss.
        dialogView.startAnimation(dialogInAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The branch is empty and super is never called, so Dialog's default back-key handling in
        // onKeyDown does not run and the method always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }


}
