/*
 * Shows a confirm dialog with a title, a patient name and OK/cancel buttons, animating in on start
 * and out before closing. Each button records its kind in DISSMISS_TYPE and starts the out
 * animation; when it ends, the real dismiss is posted and the matching CustomDialogOnClickListener
 * method is called. setTitleText and setPatientName write to views found in onCreate, so the
 * dialog must be created, as by show(), first.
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

public class SendPatientDialog extends Dialog {
    private Context context;
    /**
     * Set to "ok_btn" or "cancle_btn" by the buttons and read only when the out animation ends;
     * anything but "ok_btn" is treated as cancel.
     */
    private String DISSMISS_TYPE = "";
    private TextView dialog_title, patient_name;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private View dialogView;
    private AnimationSet dialogInAnim, dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;

    public SendPatientDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_patient_dialog_layout);
        // Outside touches do not close this dialog.
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_title = findViewById(R.id.dialog_title_text);
        patient_name = findViewById(R.id.patient_name);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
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
                // Posted so the real dismiss runs after this animation callback returns.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SendPatientDialog.super.dismiss();
                    }
                });
                // The listener is called without a null check, so it must be set before a button
                // is pressed.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Setting the flag after startAnimation is fine, because the end callback that
                // reads it runs later on the UI thread.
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

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation on the content frame each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    public SendPatientDialog setTitleText(String text) {
        dialog_title.setText(text);
        return this;
    }

    public SendPatientDialog setPatientName(String text) {
        patient_name.setText(text);
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        }
        return false;
    }
}
