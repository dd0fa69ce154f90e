/*
 * Lets the user send a title and a link address to a server endpoint. On success it shows a notice
 * dialog, and from there the user can open ArticleRecordListActivity. initData may prefill both
 * fields from the arguments and attaches a global layout listener to the activity's decor view.
 * That listener hides the send button while the soft keyboard appears to be open and shows it
 * again a moment after it closes. onDestroyView removes the listener, because it is attached to
 * the activity window rather than to this fragment's views.
 */
package com.brinoza.xiaoxiniu.fragment;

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

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.ArticleRecordListActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.TreeMap;

/**
 * 生成链接
 **/
public class LinkArticleFragment extends BaseFragment {
    @BindView(R.id.title_et)
    EditText titleEt;   //标题
    @BindView(R.id.link_tv)
    EditText linkEt;    //链接地址
    @BindView(R.id.send_btn)
    TextView sendBtn;   //发送

    /**
     * This is kept so the same instance can be removed in onDestroyView; removing needs the exact
     * object that was added.
     */
    private KeyboardOnGlobalChangeListener mKeyboardListener;

    @Override
    protected void initData() {
        // Prefilling runs only when a "title" argument exists and passes StringUtils.notNull. The
        // content is used only in that case, so content without a title is ignored.
        if(getArguments()!= null && getArguments().containsKey("title")) {
            String title = getArguments().getString("title");
            String content = getArguments().getString("content");
            if(StringUtils.notNull(title)) {
                titleEt.setText(title);
                linkEt.setText(content);
            }
        }
        mKeyboardListener = new KeyboardOnGlobalChangeListener();
        // The listener goes on the activity's decor view, which lives longer than this fragment's
        // view, so it must be removed in onDestroyView.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    @Override
    @OnClick({R.id.send_btn})
    public void onClick(View v) {
        // When isFastClick() reports a repeated tap, the click is dropped before any request can
        // start.
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.send_btn:  //发送
                checkSend();
                break;
        }
    }

    /**
     * Both inputs are trimmed, so whitespace-only input counts as empty. The title is checked
     * first, so with both empty only the title prompt appears, and no request is sent until both
     * are filled.
     */
    private void checkSend() {
        String title = titleEt.getText().toString().trim();
        String link = linkEt.getText().toString().trim();
        if (StringUtils.isNull(title)) {
            showToast("请填写标题");
        }else if (StringUtils.isNull(link)) {
            showToast("请粘贴链接地址");
        }else {
            showLoadingDialog();
            // The parameters pass through SecurityUtils.createParams with the application context
            // before they are attached to the POST.
            TreeMap<Object, Object> params = new TreeMap<Object, Object>();
            params.put("title", title);
            params.put("link", link);
            PostRequest<String> request = OkGo.<String>post("https://d.service.example/app/index/extension-link").params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));
            request.execute(new DecryptStringCallback<String>(mActivity) {
                @Override
                public void onSuccess(Response<String> response) {
                    // The loading dialog is closed whether the request succeeds or fails. On
                    // failure the parent callback's onError runs first.
                    showTipsDialog();
                    dismissDialog();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    dismissDialog();
                }
            });
        }
    }

    private void showTipsDialog() {
        // The cancel button text is set to empty. The OK action opens the record list and clears
        // both inputs, so a later send starts from blank fields.
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("提示").setCustomContentText("链接处理中请稍候，生成后会发送消息通知，在我的分享列表查看已创建的分享。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        startActivity(new Intent(mActivity, ArticleRecordListActivity.class));
                        titleEt.setText("");
                        linkEt.setText("");
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.link_article_layout;
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make this idempotent if the view is destroyed again after the
        // listener is gone.
        if (mKeyboardListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            mKeyboardListener = null;
        }
        super.onDestroyView();
    }

    /**
     * This decides whether the keyboard is visible by comparing the window's visible bottom edge
     * with the display height. One fifth of the screen height is the threshold.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private boolean keyboardShown;

        private int getScreenHeight(){
            WindowManager wm = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            /**
             * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
             * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
             */
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = getScreenHeight();
            //计算差值 原理是如果键盘显示 就用正常高度减去（显示图高度+状态栏高度）
            int heightDifference = Math.abs(screenHeight - r.bottom);
            //根据比例判断高度是否理想
            boolean isKeyboardShown = heightDifference > screenHeight / 5;
            // Example: with a screen height of 2000 and r.bottom of 1200, the difference is 800,
            // which is above 2000/5 = 400, so the keyboard counts as shown. With r.bottom at 1950
            // the difference is 50, so it counts as hidden. The result is stored for the delayed
            // check below.
            keyboardShown = isKeyboardShown;
            // sendBtn becomes null when the binding's unbind runs, and layout callbacks can still
            // arrive then.
            if (sendBtn == null) return;
            if (isKeyboardShown) {
                sendBtn.setVisibility(View.GONE);
            } else {
                // The button reappears only after 200 ms. The runnable checks keyboardShown again,
                // so if the keyboard reopens within that gap the button stays hidden.
                sendBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(sendBtn != null && !keyboardShown) {
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200);
            }
        }
    }
}
