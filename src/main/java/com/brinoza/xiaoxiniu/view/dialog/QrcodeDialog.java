/*
 * Shows a QR code image with the current user's avatar, name, title and hospital, read from the
 * User singleton when the dialog is created. The close button plays the exit animation, and the
 * dialog is dismissed when it ends. setQrcodeUrl, setTime and setTips write into views found in
 * onCreate, so they work only after the dialog has been created, and each returns the dialog for
 * chaining.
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

public class QrcodeDialog extends Dialog {

    private View close_btn;
    private String DISSMISS_TYPE = "";
    private QrcodeDialog.CustomDialogOnClickListener customDialogOnClickListener;
    private View dialogView;// 对话框
    private AnimationSet dialogInAnim; // 进入动画
    private AnimationSet dialogOutAnim; // 退出动画
    private Context context;
    private ImageView qrcode_iv;
    private String url = "";
    private TextView shunt_time;
    private TextView tips;

    private ImageView avatar;
    private TextView name;
    private TextView verify_status;
    private TextView hospital_name;


    public QrcodeDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_dialog_layout);
        // 当点击屏幕时，是否取消dialog，设置为true时，点击自动消失
        this.setCanceledOnTouchOutside(true);

        // 获取对话框的内容视图
        dialogView = this.getWindow().getDecorView().findViewById(android.R.id.content);

        qrcode_iv = findViewById(R.id.qrcode_iv);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        verify_status = findViewById(R.id.verify_status);
        hospital_name = findViewById(R.id.hospital_name);
        shunt_time = findViewById(R.id.shunt_time);
        tips = findViewById(R.id.tips);

        // Profile fields are read once per dialog instance, so later changes to User show only in
        // a newly created dialog.
        Glide.with(context).load(User.getInstance().getAvatar()).into(avatar);
        name.setText(User.getInstance().getName());
        verify_status.setText(User.getInstance().getPtitle());
        hospital_name.setText(User.getInstance().getHospital());

        close_btn = findViewById(R.id.close_btn);

        dialogInAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_out);
        // The end listener only dismisses; no callback is made here.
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
                        // Posted so the superclass dismiss runs after the animation callback
                        // returns.
                        QrcodeDialog.super.dismiss();
                    }
                });
            }

        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the exit animation; the dialog closes only when it ends.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

    }

    /**
     * 设置监听
     */
    public void setOnClickListener(QrcodeDialog.CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }


    public QrcodeDialog setQrcodeUrl(String url) {
        this.url = url;
        // Glide loads the image asynchronously, so the QR code appears when the load completes,
        // not when this returns.
        Glide.with(context).load(url).into(qrcode_iv);
        return this;
    }

    public QrcodeDialog setTime(String content) {
        // Puts the fixed prescribing-time label in front of the given text.
        shunt_time.setText("开方时间：" + content);
        return this;
    }

    public QrcodeDialog setTips(String content) {
        // Wraps the patient name in a fixed sentence: content "X" gives "患者 X 的处方".
        tips.setText("患者 " + content + " 的处方");
        return this;
    }

    @Override
    protected void onStart() {
        // Plays the entrance animation each time the dialog is shown.
        dialogView.startAnimation(dialogInAnim);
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

        void cancelBtnOnClickLinster();
    }


}
