/*
 * Shows a list of RadioModel choices in a RecyclerView inside an animated dialog and closes it
 * once an item is picked. onCreate hands selectList to SelectAdapter, so setSelectDatas refills
 * that same list and notifies the adapter, which needs onCreate to have run first. An item click
 * reports the position to CustomDialogOnClickListener at once, then plays the out animation, whose
 * end posts the real dismiss.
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
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.SelectAdapter;
import com.brinoza.xiaoxiniu.bean.RadioModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择dialog
 */
public class SelectDialog extends Dialog {
    private Context context;
    private String DISSMISS_TYPE = "";
    private TextView dialog_title_text;
    private RecyclerView select_rv;
    private View dialogView;
    private AnimationSet dialogInAnim, dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;
    private SelectAdapter selectAdapter;
    private int currentPosition = 0;
    /**
     * Shared with the adapter; it is refilled in place rather than replaced so the adapter keeps
     * seeing the current items.
     */
    private List<RadioModel> selectList = new ArrayList<>();

    public SelectDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dialog_layout);
        // Outside touches close the dialog through the normal dismiss, without the out animation.
        setCanceledOnTouchOutside(true);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        select_rv = findViewById(R.id.select_rv);
        selectAdapter = new SelectAdapter(selectList);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        select_rv.setLayoutManager(lm);
        select_rv.setAdapter(selectAdapter);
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
                        SelectDialog.super.dismiss();
                    }
                });
            }
        });
        selectAdapter.setClickInterface(new SelectAdapter.ClickInterface() {
            @Override
            public void onItemClickListener(int position) {
                // The listener hears the choice before the out animation starts, while the dialog
                // is still visible; it must be set before any item is clicked.
                customDialogOnClickListener.radioCheckListener(position);
                currentPosition = position;
                dialogView.startAnimation(dialogOutAnim);
            }
        });
    }

    /**
     * 默认选择的位置
     */
    public SelectDialog setDefaultPosition(int position) {
        currentPosition = position;
        return this;
    }

    /**
     * 选择的内容
     */
    public SelectDialog setSelectDatas(List<RadioModel> selectDatas) {
        // Copies the given items, so later changes to selectDatas do not reach the adapter;
        // selectDatas must not be null.
        selectList.clear();
        selectList.addAll(selectDatas);
        selectAdapter.notifyDataSetChanged();
        return this;
    }

    public interface CustomDialogOnClickListener {
        void radioCheckListener(int position);
    }


    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    public SelectDialog setCustomTitleText(String text) {
        if (text != null && text.equals("")) {
            dialog_title_text.setVisibility(View.VISIBLE);
        } else {
            dialog_title_text.setText(text);
        }
        return this;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation on the content frame each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        }
        return false;
    }
}
