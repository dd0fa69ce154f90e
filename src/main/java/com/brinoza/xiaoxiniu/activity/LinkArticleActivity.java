/*
 * Lets the user share an article link. The link comes either from the launching Intent's "title"
 * and "content" extras or from a paste popup shown by long-pressing the link field. A pasted link
 * is loaded into an off-screen WebView, and the page title it reports fills the title field. The
 * title and link fields are shared state: checkSendBtnState enables the publish button only when
 * both are non-blank, and checkSend posts them to the server and shows a notice dialog on success.
 * Touch coordinates recorded in dispatchTouchEvent place the paste popup, and the hidden WebView's
 * timers and lifecycle follow the activity's pause, resume and destroy.
 */
package com.brinoza.xiaoxiniu.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.CustomPopWindow;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 链接入口时，拷贝链接进行分享
 */
public class LinkArticleActivity extends BaseActivity{

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.link_title_parent)
    LinearLayout linkTitleParent;
    @BindView(R.id.link_tv)
    TextView linkTv;
    @BindView(R.id.btn_preview)
    RelativeLayout btnPreview;
    /**
     * Used only to load a pasted link so its page title can be picked up by the callbacks set in
     * initHideWebView.
     */
    @BindView(R.id.hide_webview)
    WebView hideWebview;
    /**
     * Obtained in initData; the long-click listener and the paste popup both read it, so they rely
     * on initData having run first.
     */
    private ClipboardManager mClipboardManager;
    /**
     * Holds the latest paste popup so its click handler can dismiss it; each long press that
     * passes the checks replaces it with a new one.
     */
    CustomPopWindow customPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.link_article_layout;
    }

    @Override
    protected void initData() {
        title.setText("链接分享");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("发布");
        // The WebView is configured here, before any link can be pasted and loaded into it.
        initHideWebView();
        // The cast assumes the publish button sits in a RelativeLayout; the button is resized to
        // 56x28 dp with a 16 dp right margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        layoutParams.width = Util.dp2px(mContext, 56.0F);
        layoutParams.height = Util.dp2px(mContext, 28.0F);
        layoutParams.rightMargin = Util.dp2px(mContext, 16.0F);
        btnRight.setPadding(0, 0, 0, 0);
        btnRight.setTextColor(Color.WHITE);
        btnRight.setLayoutParams(layoutParams);
        linkTv.setOnLongClickListener(longClickListener);
        titleEt.addTextChangedListener(titleTextWatcher);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the "title" extra is checked for presence. The "content" link is shown only when
        // the title is non-blank; otherwise the title area and preview button keep their layout
        // visibility.
        if(getIntent() != null && getIntent().hasExtra("title")){
            String linkTitle = getIntent().getStringExtra("title");
            String linkAddress = getIntent().getStringExtra("content");
            if(StringUtils.notNull(linkTitle)){
                titleEt.setText(linkTitle);
                linkTv.setText(linkAddress);
                linkTitleParent.setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE);
            }
        }
        // Runs last so the publish button matches any prefilled title and link; the setText above
        // also triggers it through the watcher registered earlier.
        checkSendBtnState();
    }

    /**
     * Turns on JavaScript and DOM storage and turns off file access. Hooks both the received-title
     * callback and page-finished so either can fill the title field. Returns early if the view or
     * its settings are missing.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void initHideWebView(){
        if(hideWebview == null || hideWebview.getSettings() == null){
            return;
        }
        final WebSettings webSettings = hideWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());//设置缓存路径
        webSettings.setAllowFileAccess(false);//启用或禁用WebView访问文件数据
        webSettings.setAppCacheEnabled(true);//决定是否使用缓存API
        webSettings.setLoadWithOverviewMode(true);
        // Remote debugging of WebView contents is turned on only on API 19 and above, and only
        // when the app is built debuggable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        hideWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // This can fire more than once per page and again from onPageFinished;
                // loadTitleAction ignores blank titles, so a later non-blank title overwrites an
                // earlier one.
                loadTitleAction(title);
            }
        });
        hideWebview.setWebViewClient(new WebViewClient(){
            @SuppressLint("JavascriptInterface")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads view.getTitle() on the UI thread as a second source of the title, for when
                // onReceivedTitle gave nothing usable.
                runOnUiThread(() ->{
                    final String title = view.getTitle();
                    loadTitleAction(title);
                });
            }
        });
    }

    /**
     * Single handler for all five bound buttons; isFastClick drops rapid repeat taps before the
     * switch on the view id.
     */
    @OnClick({R.id.clear_link_btn, R.id.btn_right, R.id.btn_preview, R.id.btn_link_paste_help, R.id.btn_left})
    public void onClick(View v){
        if(isFastClick()){
            return;
        }
        switch (v.getId()){
            // Clearing both fields and hiding the title area returns the screen to its empty
            // state, and the re-check greys out publish.
            case R.id.clear_link_btn://清空标题和链接，重新填写
                linkTv.setText("");
                titleEt.setText("");
                linkTitleParent.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                checkSendBtnState();
                break;
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.btn_right://发布
                // checkSend does no field validation of its own; whether publish can be tapped
                // depends on checkSendBtnState.
                checkSend();
                break;
            case R.id.btn_preview://预览
                // Opens the trimmed link in CustomWebView with an empty title; a blank link does
                // nothing.
                String url = linkTv.getText().toString().trim();
                if(StringUtils.isNull(url)){
                    return;
                }
                Intent intent = new Intent(mContext, CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.btn_link_paste_help://帮助
                Intent helpIntent = new Intent(mContext, CustomWebView.class);
                helpIntent.putExtra("title", "");
                helpIntent.putExtra("url", "https://mp.weixin.qq.com/s/xKv-wiauyLI9jvdWfwNfBw");
                startActivity(helpIntent);
                break;
        }
    }

    /**
     * Offers the paste popup only when the link field is blank and the clipboard has a primary
     * clip; returning false in every branch leaves the long press unconsumed.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener(){
        @Override
        public boolean onLongClick(View v) {
            String link = linkTv.getText().toString().trim();
            if(StringUtils.notNull(link)){//已有link，就不显示粘贴
                return false;
            }
            if(!mClipboardManager.hasPrimaryClip()){//剪切板无内容，并且没有link，在粘贴区域长按则不显示粘贴
                return false;
            }
            showPasteWindow();
            return false;
        }
    };

    /**
     * Last touch position as x, y relative to the activity window, overwritten on every touch and
     * used as the popup's offset.
     */
    int[] windowPos = new int[2];

    /**
     * Records each touch before normal dispatch, so by the time a long press fires its coordinates
     * are already stored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        windowPos[0] = (int) ev.getX();
        windowPos[1] = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inflates the paste layout and shows it at the last touch point with start/top gravity in
     * linkTv's window; for example, a press at (120, 480) puts the popup's top-left corner at
     * those offsets.
     */
    private void showPasteWindow(){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.paste_layout, null);
        LinearLayout pasteParent = contentView.findViewById(R.id.paste_parent);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext).setView(contentView)
                .setAnimationStyle(-1)
                .create()
                .showAtLocation(linkTv, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
        // Tapping the popup dismisses it, copies the first clip item's text into the link field,
        // shows a loading dialog and loads that text as a URL; loadTitleAction closes the dialog
        // once a non-blank title arrives.
        pasteParent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                ClipData clipData = mClipboardManager.getPrimaryClip();
                ClipData.Item item = clipData.getItemAt(0);
                // A clip item without text leaves the fields unchanged, although the popup has
                // already been dismissed.
                if(item.getText() == null){
                    return;
                }
                String pasteContent = item.getText().toString();
                linkTv.setText(pasteContent);
                showLoadingDialog("标题读取中");
                hideWebview.loadUrl(pasteContent);//加载出标题
            }
        });
    }

    /**
     * Returns a fresh map with the current user's token under "tk" and "android" under
     * "source_from".
     */
    public Map<String, String> getHeaders(){
        Map<String, String> header = new HashMap<>();
        header.put("tk", User.getInstance().getToken(LinkArticleActivity.this));
        header.put("source_from", "android");
        return header;
    }

    /**
     * Null or blank titles are ignored, so the loading dialog stays up until a usable title
     * arrives; a non-blank title replaces whatever the user typed and reveals the title area and
     * preview button.
     */
    private void loadTitleAction(String title){
        if(StringUtils.notNull(title)){
            titleEt.setText(title);
            linkTitleParent.setVisibility(View.VISIBLE);
            btnPreview.setVisibility(View.VISIBLE);
            dismissDialog();
        }
    }

    /**
     * Re-evaluates the publish button after each change to the title field, including changes made
     * by setText.
     */
    TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkSendBtnState();
        }
    };

    /**
     * Publish is enabled only when both the trimmed title and the trimmed link are non-blank; a
     * title of only spaces with any link gives the unclickable background.
     */
    private void checkSendBtnState(){
        String title = titleEt.getText().toString().trim();
        String link = linkTv.getText().toString().trim();
        boolean btnEnable = !(StringUtils.isNull(title) || StringUtils.isNull(link));
        btnRight.setBackgroundResource(!btnEnable ? R.drawable.pub_rt_but_noclick : R.drawable.pub_rt_but_click);
        btnRight.setClickable(btnEnable);
    }

    /**
     * Sends the trimmed title and link as POST parameters built by SecurityUtils.createParams. The
     * TreeMap keeps keys sorted, so "link" precedes "title". On error the callback's own handling
     * runs before the loading dialog closes.
     */
    private void checkSend(){
        String title = titleEt.getText().toString().trim();
        String link = linkTv.getText().toString().trim();
        showLoadingDialog();
        Map<String, Object> params = new TreeMap<>();
        params.put("title", title);
        params.put("link", link);
        String sendUrl = "https://api.clinic-app.example/app/index/extension-link";
        OkGo.<String>post(sendUrl).params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new DecryptStringCallback<String>(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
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

    /**
     * Only OK does anything: it closes the activity, ending the share flow, while the cancel
     * callback is empty.
     */
    private void showTipsDialog(){
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.show();
        customDialog.setCustomTitleText("提示")
                .setCustomContentText("链接处理中请稍候，生成后会发送消息通知，在我的分享列表查看已创建的分享。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        finish();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process; timers pause before
     * the superclass call and the view itself after it, and onResume mirrors this order.
     */
    @Override
    protected void onPause() {
        if(null != hideWebview){
            hideWebview.pauseTimers();
        }
        super.onPause();
        if (null != hideWebview) {
            hideWebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        if(hideWebview != null){
            hideWebview.resumeTimers();
        }
        super.onResume();
        if (null != hideWebview) {
            hideWebview.onResume();
        }
    }

    /**
     * Stops loading and detaches the WebView from its parent before destroying it, then calls the
     * superclass.
     */
    @Override
    protected void onDestroy() {
        if(hideWebview != null){
            hideWebview.stopLoading();
            if(hideWebview.getParent() instanceof ViewGroup){
                ((ViewGroup) hideWebview.getParent()).removeView(hideWebview);
            }
            hideWebview.destroy();
        }
        super.onDestroy();
        System.gc();
    }

}
