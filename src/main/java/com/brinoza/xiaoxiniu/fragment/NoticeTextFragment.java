/*
 * Lets the user write a text notice, shows a trimmed character count, and posts the notice to the
 * server. initData can prefill the text and n_id from a JSON "model" argument, and that n_id goes
 * with the request. A successful post opens a dialog whose OK button clears the form, resets n_id
 * and opens the notice record screen. A global layout listener on the activity's decor view hides
 * the send button while the on-screen keyboard looks open. onDestroyView removes that listener.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.NoticeRecordActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.NoticeRecordModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.TreeMap;

public class NoticeTextFragment extends BaseFragment {
    @BindView(R.id.notice_text_et)
    EditText noticeTextEt;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    /**
     * Stays 0 unless a model argument supplies one. It is sent with every request and reset to 0
     * after a successful post.
     */
    int n_id = 0;

    private KeyboardOnGlobalChangeListener keyboardListener;

    @Override
    protected int getLayoutId() {
        return R.layout.notice_text_fragment;
    }

    @Override
    protected void initData() {
        // getArguments() must not be null here. A missing "model" key gives "", so the prefill is
        // skipped.
        String modelStr = getArguments().getString("model", "");
        if (StringUtils.notNull(modelStr)){
            // The argument is a JSON string, parsed into a NoticeRecordModel to read its content
            // and n_id.
            NoticeRecordModel model = JSON.parseObject(modelStr, NoticeRecordModel.class);
            noticeTextEt.setText(model.getContent());
            n_id = model.getN_id();
        }
        // The counter uses the trimmed length, so "  ab " shows 2/500. The layout's maxLength cuts
        // the text at 500.
        countTv.setText(noticeTextEt.getText().toString().trim().length() + "/500");
        //添加EditText输入框监听事件
        noticeTextEt.addTextChangedListener(editEatcher);

        // The decor view belongs to the activity and outlives this fragment's views, so the
        // listener is kept in a field for removal in onDestroyView.
        keyboardListener = new KeyboardOnGlobalChangeListener();
        mActivity.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(keyboardListener);

    }

    @Override
    public void onDestroyView() {
        // The null check and the reset below let a later onDestroyView pass without removing the
        // listener twice.
        if (keyboardListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }

    /**
     * 输入框输入文字内容改变监听器
     */
    TextWatcher editEatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s and trims it, so the count matches the one set in
            // initData.
            int len = noticeTextEt.getText().toString().trim().length();
            countTv.setText(len + "/500");
        }
    };
    /**
     * 点击监听器
     *
     * @param view 被点击的控件
     */
    @OnClick({R.id.send_btn})
    @Override
    public void onClick(View view) {
        // Returns early while isFastClick reports true, so a rapid second tap sends nothing.
        if (isFastClick()) return;
        switch (view.getId()){
            case R.id.send_btn:
                sendNotice();
                break;
            default:
                break;
        }
    }

    private void sendNotice() {
        // Because of the trim, text of only spaces becomes an empty string before the check.
        String content = noticeTextEt.getText().toString().trim();
        if (StringUtils.isNull(content)){
            showToast("请填写有效的公告内容");
            return;
        }
        // A TreeMap keeps the keys sorted by name when they are handed to
        // SecurityUtils.createParams.
        TreeMap<Object, Object> paramsMap = new TreeMap<>();
        paramsMap.put("n_id", n_id);
        paramsMap.put("stype", 0);
        paramsMap.put("content", content);

        OkGo.<String>post("https://api.example/app/my/add-notice")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), paramsMap))

                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                       showSuccessDialog();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the superclass handles failure, so the text and n_id stay as they
                        // were for another try.
                        super.onError(response);
                    }

                });
    }

    private void showSuccessDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        // The dialog is shown before its texts are set, and each setter returns the dialog so the
        // calls chain.
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("发布成功，审核通过后，将自动发送给所有患者，可在【发布记录】查看审核状态")
                .setCustomContentSizeGravity(mActivity,18,Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Clearing the text also triggers afterTextChanged, which sets the same 0/500.
                // n_id is reset so the next notice is new.
                n_id = 0;
                noticeTextEt.setText("");
                countTv.setText("0/500");
                // The record screen opens over this one, and this fragment is left with an empty
                // form.
                startActivity(new Intent(mActivity, NoticeRecordActivity.class));
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });

    }

    //这里就叫他 键盘变化全局监听类
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Shared with the delayed Runnable, which reads the latest value when it runs, not the
         * value from when it was posted.
         */
        private boolean keyboardShown;

        //获得屏幕的分辨率高度
        private int getScreenHeight() {
            // Uses the full display height from WindowManager as the reference for the visible
            // frame.
            return ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
        }
        @Override
        public void onGlobalLayout() {
            int contentHeight = getScreenHeight();//屏幕的分辨率高度
            Rect rect = new Rect();
            //该方法获得Activity窗口的可视区域
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            //计算rect.bottom和屏幕内容底部的差值
            int rectBottom = Math.abs(contentHeight - rect.bottom);

            //评估rectBottom是否大于屏幕内容高度的五分之一，以此判断键盘是否弹出
            boolean isKeyboardShown = rectBottom > contentHeight / 0x5;
            keyboardShown = isKeyboardShown;
            if(isKeyboardShown){//键盘状态是弹出的
                sendBtn.setVisibility(View.GONE);
            }else{//键盘关闭的时候，延迟显示button
                 // After 200 ms the button shows only if no later layout pass found the keyboard
                 // open again. The null check covers the field being cleared when the views are
                 // unbound.
                 sendBtn.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         if (sendBtn != null && !keyboardShown) {
                             sendBtn.setVisibility(View.VISIBLE);
                         }
                     }
                 },200);
            }
        }
    }
}
