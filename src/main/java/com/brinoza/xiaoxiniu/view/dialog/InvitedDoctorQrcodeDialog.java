/*
 * Shows the current user's avatar, QR code image, name, title and hospital, all read from the User
 * singleton once in onCreate. Later changes to User therefore appear only in a newly created
 * dialog. The close control plays the out-animation; after it, the window is dismissed on a posted
 * runnable and the optional listener's cancel callback runs. Tapping outside also closes the
 * dialog, through Dialog's plain cancel path, with neither the out-animation nor the callback.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;

public class InvitedDoctorQrcodeDialog extends Dialog {
    private String DISSMISS_TYPE = "";
    private View close_btn;
    private ImageView qrcode_iv, avatar;
    private TextView name, verify_status, hospital_name;
    private Context context;
    
    public InvitedDoctorQrcodeDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }
    
    private AnimationSet dialogInAnim, dialogOutAnim;
    private View dialogView;
    private String url = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invited_doctor_qrcode_dialog_layout);
        setCanceledOnTouchOutside(true);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        qrcode_iv = findViewById(R.id.qrcode_iv);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        verify_status = findViewById(R.id.verify_status);
        hospital_name = findViewById(R.id.hospital_name);
        // Both Glide loads are asynchronous, so the avatar and the QR code may appear after the
        // dialog is already visible.
        Glide.with(context).load(User.getInstance().getAvatar()).into(avatar);
        Glide.with(context).load(User.getInstance().getScan_qrcode()).into(qrcode_iv);
        name.setText(User.getInstance().getName());
        // Removes every occurrence of the substring 住院 from the title before display; a title
        // without it is shown unchanged.
        verify_status.setText(User.getInstance().getPtitle().replace("住院", ""));
        hospital_name.setText(User.getInstance().getHospital());
        close_btn = findViewById(R.id.close_btn);
        
        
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
                // The dismissal is posted so the window is not removed from inside the animation
                // callback.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        InvitedDoctorQrcodeDialog.super.dismiss();
                    }
                });
                // Fires only after a close-control tap, and only when a listener has been set.
                if (customDialogOnClickListener != null && DISSMISS_TYPE.equals("cancle_btn")) {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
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
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return false;
    }
    
    /**
     * The only callback; it is never invoked for outside-tap cancellation.
     */
    public interface CustomDialogOnClickListener {
        public void cancelBtnOnClickLinster();
    }
}
