/*
 * Shows a modal that lists medicinal items whose dose is over the limit, with confirm and cancel
 * buttons, and does not close on an outside touch. The caller shows the dialog, fills it with
 * setData and registers a CustomDialogOnClickListener. setData must come after the dialog has been
 * created, because it uses the list view found in onCreate. onStart plays the entry animation on
 * the window's content view. Either button starts the exit animation and records which button was
 * pressed in DISSMISS_TYPE. When that animation ends, the dialog is dismissed on a posted runnable
 * and the matching listener method runs.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyy.common.view.MaxHeightRecyclerView;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.MaxOverweightTipsAdapter;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"SetTextI18n"})
public class MaxOverweightTipsDialog extends Dialog {
    private Context context;

    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private TextView tips_tv;
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;

    // Written by the button handlers and read only in onAnimationEnd. Any value other than
    // "ok_btn", including the initial empty string, leads to the cancel callback.
    private String DISSMISS_TYPE = "";              //判断dismiss是点的哪一个，默认都不是

    private CustomDialogOnClickListener customDialogOnClickListener; //dialog中定义的两个按钮

    private MaxHeightRecyclerView recyclerView;
    private List<Medicals> list = new ArrayList<>();
    private MaxOverweightTipsAdapter adapter;
    // 自定义回调接口
    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();
        void cancelBtnOnClickLinster();
    }

    public MaxOverweightTipsDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_overweight_dialog_layout);
        setCanceledOnTouchOutside(false); //点击外部是否关闭

        tips_tv = findViewById(R.id.tips_tv);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        recyclerView = findViewById(R.id.overweeight_rv);

        // Html.fromHtml turns the font tag into coloured styled text, so only the "2倍" fragment
        // shows in the accent colour.
        tips_tv.setText(Html.fromHtml("以下药材剂量已超过药典规定的<font color=\"#dc6142\">2倍</font>，请修改："));

        // 获取Dialog布局
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // 载入进入和退出的动画
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.custom_dialog_out);
        // 动画退出过程结束后要add一个退出任务来dismiss dialog
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 退出动画结束后dismiss dialog
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dismiss is posted rather than called directly, so the window is
                        // removed after this animation callback has returned.
                        MaxOverweightTipsDialog.super.dismiss();
                    }
                });
                // The listener is called right after the dismiss is queued, so it runs while the
                // dialog is still showing, and it must have been set before any button is tapped.
                if (DISSMISS_TYPE.equals("ok_btn")) { // 确定
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else  { // 取消~
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set after the animation starts, but it is still in place in time,
                // because onAnimationEnd fires on a later frame.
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

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    // Runs every time the dialog becomes visible, so the entry animation replays on each show.
    @Override
    protected void onStart() {
        // 执行进入动画
        dialogView.startAnimation(dialogInAnim);
    }

    // The entries are copied into the dialog's own list, so later changes to dataList's structure
    // don't reach the adapter. Each call attaches a fresh adapter and layout manager. The dialog
    // itself is returned for chaining.
    public MaxOverweightTipsDialog setData(List<Medicals> dataList) {
        this.list.clear();
        this.list.addAll(dataList);
        adapter = new MaxOverweightTipsAdapter(this.list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Override只为屏蔽手机"back"键，但是还有其它关闭dialog的方式
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        // Returning false for every key without calling super means the base class never starts
        // tracking back presses here.
        return false;
    }

}
