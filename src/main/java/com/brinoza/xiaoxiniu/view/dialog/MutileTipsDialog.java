/*
 * Shows a modal with an optional title, a scrolling list of error messages and a single confirm
 * button, and it does not close on an outside touch. onStart plays the entry animation on the
 * window's content view. The confirm button starts the exit animation and marks DISSMISS_TYPE.
 * When that animation ends, the dialog is dismissed on a posted runnable and the registered
 * CustomDialogOnClickListener is notified. setCustomTitleText and setData use views found in
 * onCreate, so they work only once the dialog has been created.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.annotation.SuppressLint;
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
import com.brinoza.xiaoxiniu.adapter.MutileTipsAdapter;
import com.brinoza.xiaoxiniu.bean.ErrorMessageModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"SetTextI18n"})
public class MutileTipsDialog extends Dialog {
    private Context context;
    private TextView title;
    private TextView dialog_button_ok;
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;

    // Only the confirm button writes this, so any exit animation that has run carries "ok_btn".
    private String DISSMISS_TYPE = "";                //判断dismiss是点的哪一个，默认都不是

    private CustomDialogOnClickListener customDialogOnClickListener;     //dialog中确定按钮的回调

    private MaxHeightRecyclerView recyclerView;
    private List<ErrorMessageModel> list = new ArrayList<>();
    private MutileTipsAdapter adapter;

    // 自定义回调接口
    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();
    }

    public MutileTipsDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mutile_tips_dialog_layout);
        setCanceledOnTouchOutside(false);       //点击外部是否关闭

        title = findViewById(R.id.title_tv);
        recyclerView = findViewById(R.id.tips_rv);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);

        // The animations run on the content root, so the whole dialog body fades or moves while
        // the window itself stays put until dismiss.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the dismiss lets this animation callback return before the window is
                // torn down.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        MutileTipsDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    // The listener must be registered before the button is tapped, and it is
                    // called while the dialog is still showing.
                    customDialogOnClickListener.okBtnOnClickLinster();
                }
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

    @Override
    protected void onStart() {
        // Runs on every show, so the entry animation replays each time the dialog becomes visible.
        dialogView.startAnimation(dialogInAnim);
    }

    // An empty string hides the title. Null and any other text go to setText, so null leaves an
    // empty title that is still visible. Once the title is hidden, nothing here makes it visible
    // again.
    public MutileTipsDialog setCustomTitleText(String t) {
        if (t != null && t.equals("")) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(t);
        }

        return this;
    }

    // Copies the entries into the dialog's own list and attaches a new adapter and layout manager
    // on every call, then returns the dialog for chaining.
    public MutileTipsDialog setData(List<ErrorMessageModel> dataList) {
        this.list.clear();
        this.list.addAll(dataList);
        adapter = new MutileTipsAdapter(this.list);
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
        // Returns false for every key without calling super, so the base class never begins
        // tracking a back press.
        return false;
    }

}
