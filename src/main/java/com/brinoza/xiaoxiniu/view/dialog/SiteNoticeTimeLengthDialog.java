/*
 * Shows a modal dialog in which the user picks one notice-time option from a three-column grid,
 * with ok/cancel buttons and the same in and out animations as SiteAliasDialog. Callers call
 * show() first so that onCreate builds the list and adapter, then call setData to load a deep copy
 * of the options. Tapping a cell makes it the only selected item and stores its index in noticeId.
 * When the out animation ends after ok, that index is passed to the listener; after cancel no
 * callback runs, and in both cases the soft keyboard is hidden.
 */
package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.Util;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.NoticeTimeAdapter;
import com.brinoza.xiaoxiniu.bean.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class SiteNoticeTimeLengthDialog extends Dialog {
    private TextView dialog_button_ok, dialog_button_cancel, dialog_title_text, tips_tv;
    private RecyclerView notice_time_rv;
    private Activity context;
    private View dialog_dividingline;
    /**
     * The dialog's own copy of the options, shared with the adapter; select flags changed here do
     * not reach the list the caller passed in.
     */
    private List<LabelModel> noticeTimeList = new ArrayList<>();
    private NoticeTimeAdapter wordsGroupAdapter;
    public interface CustomDialogOnClickListener{
        /**
         * Receives the position in the list given to setData, not a field of the model.
         */
        void  okBtnOnClickLinster(int noticePosition);
    }

    private CustomDialogOnClickListener customDialogOnClickListener;
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener){
         this.customDialogOnClickListener = customDialogOnClickListener;
    }
    public SiteNoticeTimeLengthDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }
    /**
     * Index of the selected option; it is 0 until setData finds a selected item or a cell is
     * tapped.
     */
    private int noticeId;
    /**
     * Only the ok button sets "ok_btn"; cancel sets a different value, so the check at the end of
     * the animation calls the listener only for ok.
     */
    private String DISSMISS_TYPE = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_notice_time_length_dialog_layout);
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        tips_tv = findViewById(R.id.tips_tv);
        notice_time_rv = findViewById(R.id.notice_time_rv);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        // A fresh list is created here and handed to the adapter, so data loaded through setData
        // before this point is not what the grid shows.
        noticeTimeList = new ArrayList<>();
        wordsGroupAdapter = new NoticeTimeAdapter(noticeTimeList);
        wordsGroupAdapter.setNoticeInterface(noticeInterface);
        notice_time_rv.setLayoutManager(new GridLayoutManager(context,3));
        notice_time_rv.setAdapter(wordsGroupAdapter);
        wordsGroupAdapter.notifyDataSetChanged();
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
                // The real dismiss is posted, so it runs after this callback; the listener call
                // and keyboard hiding below happen first.
                dialogView.post(new Runnable() {
                    public void run() {
                        SiteNoticeTimeLengthDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")){
                    // The listener must be set through setOnClickListener before ok is pressed.
                    customDialogOnClickListener.okBtnOnClickLinster(noticeId);
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //获取当前界面可视部分
                View v = getWindow().peekDecorView();
                if(null != v){
                    //关闭软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set after the animation starts; the end callback fires later and
                // sees "ok_btn".
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });
    }
    private View dialogView;
    private AnimationSet dialogInAnim, dialogOutAnim;
    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 设置标题 传入空字符串时隐藏标题
     * @param text
     * @return
     */
    public SiteNoticeTimeLengthDialog setCustomTitleText(String text) {
        if (text != null && text.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(text);
        }
        return this;
    }

    /**
     * 设置提示
     * @param text
     * @return
     */
    public SiteNoticeTimeLengthDialog setTipsText(String text) {
        // Unlike the title setter, null or empty text leaves the current tips text in place
        // instead of hiding it.
        if (text != null && !text.equals("")) {
            tips_tv.setText(text);
        }
        return this;
    }

    /**
     * 设置标题的大小
     *
     * @param size
     * @return
     */
    public SiteNoticeTimeLengthDialog setCustomTitleTextSize(float size) {
        dialog_title_text.setTextSize(size);
        return this;
    }


    /**
     * A non-empty list replaces the items with a deep copy and sets noticeId to the last item
     * flagged selected: flags [false, true, true] give noticeId 2. An empty list changes nothing,
     * any exception is caught and ignored, and this is returned in every case.
     */
    public SiteNoticeTimeLengthDialog setData(List<LabelModel> labelModelList) {
        try {
            if (labelModelList.size() > 0) {
                noticeTimeList.clear();
                noticeTimeList.addAll(Util.deepCopy(labelModelList));
                for (int i = 0; i < noticeTimeList.size(); i++) {
                    if (noticeTimeList.get(i).isSelect()) {
                        noticeId = i;
                    }
                }
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 设置确认按钮的文字 传入空字符串时隐藏确认按钮
     *
     * @param text
     * @return
     */
    public SiteNoticeTimeLengthDialog setCustomOkBtnText(String text) {
        if (text != null && text.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            // The divider is hidden together with the button, so a dialog left with one button
            // shows no divider.
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(text);
        }
        return this;
    }

    /**
     * 设置确认按钮的文字颜色
     *
     * @param context
     * @param COLOR_ID
     * @return
     */
    public SiteNoticeTimeLengthDialog setCustomOkBtnTextColor(Context context, int COLOR_ID) {
        dialog_button_ok.setTextColor(context.getResources().getColor(COLOR_ID));
        return this;
    }

    /**
     * 设置取消按钮的文字 传入空字符串时隐藏取消按钮
     *
     * @param text
     * @return
     */
    public SiteNoticeTimeLengthDialog setCustomCancleBtnText(String text) {
        if (text != null && text.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(text);
        }
        return this;
    }

    /**
     * * 点击键盘，返回键不可用
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false and super.onKeyDown is not called, so the dialog's default
        // key handling, the back key included, is not run from here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Keeps one item selected: all flags are cleared, the tapped one is set, noticeId follows it
     * and the grid redraws; tapping position 1 of three leaves [false, true, false] and noticeId
     * 1.
     */
    NoticeTimeAdapter.NoticeInterface noticeInterface = new NoticeTimeAdapter.NoticeInterface() {
        @Override
        public void onItemClickListener(int position) {
            for (LabelModel model : noticeTimeList) {
                model.setSelect(false);
            }
            noticeTimeList.get(position).setSelect(true);
            noticeId = position;
            wordsGroupAdapter.notifyDataSetChanged();
        }

    };
}
