/*
 * Lists medicine entries in a height-limited recycler view and asks the user to confirm or cancel,
 * using the same pattern of animating in, animating out, then dismissing. Either button starts the
 * exit animation and stores its choice in DISSMISS_TYPE. When the animation ends, the dismiss is
 * posted and the listener receives okBtnOnClickLinster for OK or cancelBtnOnClickLinster
 * otherwise. setData copies the given list into the dialog's own list and builds a fresh adapter
 * with the recipe weight, so it needs the views that onCreate finds.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyy.common.view.MaxHeightRecyclerView;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.OverweightTipsAdapter;
import com.brinoza.xiaoxiniu.bean.Medicals;

import java.util.ArrayList;
import java.util.List;

public class OverweightTipsDialog extends Dialog {

    private TextView dialog_button_cancel;
    private TextView dialog_button_ok;
    /**
     * Holds "ok_btn" or "cancle_btn"; any value other than "ok_btn", including the initial "", is
     * reported to the listener as cancel.
     */
    private String DISSMISS_TYPE = "";
    private OverweightTipsDialog.CustomDialogOnClickListener customDialogOnClickListener;
    private View dialogView;// 对话框
    private AnimationSet dialogInAnim; // 进入动画
    private AnimationSet dialogOutAnim; // 退出动画
    private Context context;
    private MaxHeightRecyclerView recyclerView;
    private OverweightTipsAdapter adapter;
    /**
     * Owned by the dialog and refilled by setData, so later adds or removes on the caller's list
     * do not reach the adapter.
     */
    private List<Medicals> list = new ArrayList<>();

    public OverweightTipsDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overweight_dialog_layout);
        // 当点击屏幕时，是否取消dialog，设置为true时，点击自动消失
        this.setCanceledOnTouchOutside(false);

        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.overweeight_rv);

        // 获取对话框的内容视图
        dialogView = this.getWindow().getDecorView().findViewById(android.R.id.content);

        dialogInAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.custom_dialog_out);
        // All closing goes through this listener; the buttons only start the animation.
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
                        OverweightTipsDialog.super.dismiss();
                    }
                });
                // The listener is called without a null check, so setOnClickListener has to be
                // called before either button can be pressed.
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
                // The flag is set right after starting the animation and read only when it ends.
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

    /**
     * 设置监听
     */
    public void setOnClickListener(OverweightTipsDialog.CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }


    @Override
    protected void onStart() {
        // Plays the entrance animation each time the dialog is shown.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * Must be called after onCreate, since it uses recyclerView. Each call clears and refills the
     * list, creates a new adapter and layout manager, and passes recipe_weight to the adapter
     * unchanged. Returns this for chaining.
     */
    public OverweightTipsDialog setData(List<Medicals> list,double recipe_weight){
        this.list.clear();
        this.list.addAll(list);
        adapter=new OverweightTipsAdapter(this.list,recipe_weight);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();
        return this;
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

        /**
         * Called after the exit animation started by the OK button ends.
         */
        void okBtnOnClickLinster();

        /**
         * Called after the exit animation ends for any choice other than OK.
         */
        void cancelBtnOnClickLinster();
    }


}
