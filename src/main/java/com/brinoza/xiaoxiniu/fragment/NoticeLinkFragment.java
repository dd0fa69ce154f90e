/*
 * A form for publishing a link notice made of a title and an article link. initData fills the form
 * from a "model" JSON argument when one is given and keeps that record's n_id. sendNotice checks
 * both fields and posts them with stype 1; on success a dialog clears the form and opens the
 * notice record list. A global layout listener on the activity's decor view hides the send button
 * while the soft keyboard is up and shows it again shortly after it closes. The listener is
 * registered in initData and removed in onDestroyView.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.NoticeRecordActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.NoticeRecordModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.TreeMap;

public class NoticeLinkFragment extends BaseFragment {

    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.notice_link_title)
    EditText noticeLinkTitle;
    @BindView(R.id.notice_link)
    EditText noticeLink;

    /**
     * Stays 0 when no model argument is given; otherwise it holds the edited record's id and is
     * sent with the notice.
     */
    int n_id = 0;

    private KeyboardOnGlobalChangeListener keyboardListener;

    @Override
    protected void initData() {

        // The fragment expects arguments to be set; a missing or empty "model" leaves both fields
        // blank and n_id at 0.
        String model = getArguments().getString("model","");
        if (StringUtils.notNull(model)){
            NoticeRecordModel model1 = JSON.parseObject(model,NoticeRecordModel.class);
            noticeLinkTitle.setText(model1.getTitle());
            noticeLink.setText(model1.getLink());
            n_id = model1.getN_id();
        }
        // 设置软键盘的监听
        keyboardListener = new KeyboardOnGlobalChangeListener();
        mActivity.getWindow().getDecorView()
                .getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    public void onDestroyView() {
        // The listener hangs on the activity's decor view, which outlives this fragment's views,
        // so it has to be removed here or it would keep running after the fields are cleared.
        if (keyboardListener != null) {
            mActivity.getWindow().getDecorView()
                    .getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }

    @Override
    @OnClick({R.id.notice_preview_btn,R.id.send_btn})
    public void onClick(View view){
        // Taps that isFastClick reports as too quick are dropped for both the preview and the send
        // button.
        if (isFastClick()) {
            return;
        }

        switch (view.getId()){
            case R.id.notice_preview_btn:
                // Preview applies the same link check as sending, but it does not need a title.
                String link = noticeLink.getText().toString().trim();
                if (StringUtils.isNull(link) || !StringUtils.isValid(link)){
                    showToast("请填写有效的文章链接");
                    return;
                }
                Intent intent1 = new Intent(mActivity, CustomWebView.class);
                intent1.putExtra("title","");
                intent1.putExtra("url",link);
                startActivity(intent1);
                break;

            case R.id.send_btn:
                sendNotice();
                break;
        }
    }

    private void sendNotice() {

        String title = noticeLinkTitle.getText().toString().trim();
        String link = noticeLink.getText().toString().trim();

        if (StringUtils.isNull(title)){
            showToast("请填写有效的文章标题");
            return;
        }

        if (StringUtils.isNull(link) || !StringUtils.isValid(link)){
            showToast("请填写有效的文章链接");
            return;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        // stype 1 is sent here together with title and link; the picture form sends 2 with
        // img_url.
        params.put("n_id",n_id);
        params.put("stype",1);
        params.put("title",title);
        params.put("link",link);

        PostRequest request = OkGo.<String>post("https://d.clinic.example/app/my/add-notice")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));

        request.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                showSuccessDialog();
            }

            @Override
            public void onError(Response<String> response) {
                // The failure is left to the base callback, and the form keeps its text so the
                // user can send again.
                super.onError(response);
            }
        });
    }

    private void showSuccessDialog() {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText("发布成功，审核通过后，将自动发送给所有患者，可在【发布记录】查看审核状态")
                .setCustomContentSizeGravity(mActivity,18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // The two text fields are cleared and n_id is reset so the next notice is new.
                n_id = 0;
                noticeLinkTitle.setText("");
                noticeLink.setText("");
                startActivity(new Intent(mActivity, NoticeRecordActivity.class));
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notice_link_fragment;
    }

    // 监听软键盘
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private boolean keyboardShown;

        /**
         * The full display height is compared with the bottom of the visible window frame to
         * estimate how much the keyboard covers.
         */
        private int getScreenHeight() {
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            int height = wm.getDefaultDisplay().getHeight();
            return height;
        }

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            // Example: with a height of 2000 and a visible bottom of 1200, keyHeight is 800, which
            // is above 2000 / 5 = 400, so the keyboard counts as shown; a bottom of 1950 gives
            // only 50.
            int keyHeight = screenHeight - rect.bottom;
            keyboardShown = Math.abs(keyHeight) > screenHeight / 5;
            // The button is shown again only after 200 ms, and only if keyboardShown is still
            // false by then, so a keyboard that reopens quickly keeps it hidden.
            if (keyboardShown) {
                // 软键盘显示 ，处理逻辑
                sendBtn.setVisibility(View.GONE);
            } else {
                // 软键盘隐藏，处理逻辑
                sendBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // sendBtn is null once the views are unbound before this delayed run.
                        if (sendBtn != null && !keyboardShown) {
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200);
            }
        }
    }
}
