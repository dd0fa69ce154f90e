/*
 * Hosts a WebView that loads the URL given in the launching intent, sends a token header only to
 * pages on that URL's host, and exposes a JavaScript bridge through which the page can ask to
 * share or to start prescribing. Navigation is tracked in loadHistoryUrls:
 * shouldOverrideUrlLoading adds URLs to it, and goBack removes the last one and reloads the entry
 * before it, or else finishes the activity with a result code. A share request fetches share data
 * over HTTP and downloads two bitmaps on a worker thread into fields. It then shows a dialog whose
 * buttons save the content image to external storage or send a web page or image message to
 * WeChat. Those bitmap fields are cleared at the start of each request and read later by the
 * dialog's actions, so a failed download leaves them null.
 */
package com.brinoza.xiaoxiniu.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.SourceFormatUtil;
import com.gyy.common.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.ShareModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.InvitedDoctorQrcodeDialog;
import com.brinoza.xiaoxiniu.view.dialog.ShareMeDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

public class WorkTimeWebView extends BaseActivity {
    /**
     * Width and height in pixels of the square thumbnail that is scaled from the content image for
     * WeChat image shares.
     */
    public static final int THUMB_SIZE = 150;
    private WebView mWebView;
    private TextView title;
    /**
     * shareIconBitmap is the thumbnail for web-page shares, and imageShareBitmap is the full
     * content image used for image shares and saving. Both are assigned from a worker thread in
     * getShareData and stay null if their download fails.
     */
    private Bitmap shareIconBitmap, imageShareBitmap;

    private LinearLayout actionBtnLayout;

    /**
     * The activity's own back stack of URLs. The first entry is the intent's URL, later entries
     * are added by shouldOverrideUrlLoading, and goBack removes them.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    /**
     * Start time of the first load. Navigations within 300 ms of it are not recorded, so redirects
     * fired while the first page loads do not become back steps.
     */
    private long firstLoadTime = 0;
    private String sessionId = "";
    /**
     * When true, the action button is hidden and backing out of the page reports result 1002.
     */
    private boolean isSite = false;

    /**
     * Reads the views and intent extras, configures the WebView, then loads the start URL with
     * headers. If the WebView or its settings are missing, the activity just finishes.
     */
    @Override
    protected void initData(){
        mWebView = this.findViewById(R.id.k3_web_view);
        title = this.findViewById(R.id.title_text);
        actionBtnLayout = this.findViewById(R.id.action_btn_layout);
        sessionId = getIntent().getStringExtra("sessionId");
        isSite = getIntent().getBooleanExtra("isSite", false);
        actionBtnLayout.setVisibility(isSite ? View.GONE : View.VISIBLE);

        if (mWebView != null && mWebView.getSettings() != null){
            final WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT); // 设置缓存策略
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setSupportZoom(false);//是否可以缩放
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否可以打开窗口
            webSettings.setBuiltInZoomControls(true);//是否可以缩放
            webSettings.setTextZoom(100);//文字缩放参数
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            webSettings.setAllowFileAccess(true) ; // 允许访问文件
            webSettings.setAppCacheEnabled(true) ; // 开启H5(APPCache)缓存功能
            webSettings.setLoadWithOverviewMode(true);
            // Remote debugging of web contents is turned on only on API 19 and above, and only
            // when the app is built debuggable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            //注册供js调用的原生方法
            mWebView.addJavascriptInterface(jsInterface, "AccessNativeJSObject");
            mWebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Runs on every progress update of every page, so the crash reporter's
                    // JavaScript monitor is set again for each load.
                    CrashReport.setJavascriptMonitor(mWebView, true);
                }

                @Override
                public void onReceivedTitle(WebView view, String receivedTitle) {
                    super.onReceivedTitle(view, receivedTitle);
                    title.setText(receivedTitle);
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // An empty title leaves the previous text in place. A null title passes the
                    // check and is set.
                    runOnUiThread(()->{
                        String valueTitle = view.getTitle();
                        if (!"".equals(valueTitle))
                            title.setText(valueTitle);
                    });
                }

                // tel: links open a confirm dialog and are not loaded. Every other URL is loaded
                // in this WebView by hand (returning true), with the auth headers only when its
                // host matches the start URL's host.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("tel:")){
                        callPhoneDialog(url);
                        return true;
                    }

                    // URLs containing appBackFilter=1 are still loaded but are kept out of
                    // history, so goBack never returns to them.
                    if (System.currentTimeMillis() - firstLoadTime > 300 && !url.contains("appBackFilter=1")) {
                        loadHistoryUrls.add(url);
                    }

                    // 在当前的Webview中跳转到新的url
                    if (isSameHost(url)) view.loadUrl(url, getHeaders()); else view.loadUrl(url);
                    return true;
                }
            });

            // Set just before the first load, so the 300 ms window in shouldOverrideUrlLoading is
            // measured from this point.
            firstLoadTime = System.currentTimeMillis();
            // Seeds history with the start URL. goBack removes an entry only when at least two
            // exist, so this entry is never removed.
            loadHistoryUrls.add(getIntent().getStringExtra("url"));
            mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
        }else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.worktime_web_view;
    }

    private boolean isSameHost(String url){
        String originalUrl = getIntent().getStringExtra("url");
        if (originalUrl == null) return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(originalUrl).getHost());
    }

    /**
     * Builds a fresh map on each call, holding the user's token under "tk" and a fixed
     * "source_from" of "android". Only same-host loads send it.
     */
    public Map<String, String> getHeaders(){
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("tk", User.getInstance().getToken(this));
        maps.put("source_from", "android");
        return maps;
    }

    /**
     * 给js调用的方法
     */
    Object jsInterface = new Object() {
        // Bridge methods are called on a WebView background thread, so the share request is posted
        // to the UI thread before any dialog is touched.
        @JavascriptInterface
        public void shareActivity(int share_page){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getShareData(share_page);
                }
            });
        }

        // Called from page JavaScript with a sheet id, which is passed as text to
        // CommonUtils.startPrescribing.
        @JavascriptInterface
        public void followSheetPrescribing(int sheetId){
            CommonUtils.startPrescribing(WorkTimeWebView.this, 1, String.valueOf(sheetId), true);
        }
    };

    /**
     * The action button finishes with result 1001. A tap on the title matches no case and does
     * nothing.
     */
    @OnClick({R.id.btn_left, R.id.title_text, R.id.action_btn,})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                goBack();
                break;

            case R.id.action_btn:
                setResult(1001);
                finish();
                break;
        }
    }

    /**
     * The hardware back key takes the same path as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * If the current page is not the start URL, an error page, a "template-none" page or the first
     * history entry, goBack removes the last entry and reloads the one before it, with headers for
     * same-host URLs; otherwise it exits through backAction. Example: on B with history [start, A,
     * B], it removes B, loads A and leaves [start, A]. The WebView's own back list is not used,
     * only its canGoBack check.
     */
    private void goBack(){
        if (mWebView.canGoBack()){
            String currentUrl = mWebView.getUrl();
            String originalUrl = getIntent().getStringExtra("url");
            int size = loadHistoryUrls.size() - 1;
            if (size > 0 && !currentUrl.equals(originalUrl) && !currentUrl.endsWith("/error") && !currentUrl.endsWith("template-none") && !loadHistoryUrls.get(0).equals(currentUrl)){
                loadHistoryUrls.remove(size);
                String backUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                if (isSameHost(backUrl)) mWebView.loadUrl(backUrl, getHeaders()); else mWebView.loadUrl(backUrl);
            }else {
                backAction();
            }
        }else {
            backAction();
        }
    }

    /**
     * In site mode the activity reports result 1002 before finishing; otherwise it finishes
     * without setting a result.
     */
    private void backAction(){
        if (isSite){
            setResult(1002);
            finish();
        }else {
            finish();
        }
    }

    /**
     * http请求，获取分享数据
     */
    private void getShareData(int share_page){
        // Only users whose status is 4, 7 or 8 may share. Anyone else gets a toast and no request
        // is sent.
        if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8)){
            ToastUtil.show("请审核通过后再尝试");
            return;
        }
        showLoadingDialog();
        // The parameters go through SecurityUtils.createParams, and the TreeMap keeps their keys
        // in sorted order.
        TreeMap<Object, Object> datas = new TreeMap<>();
        datas.put("share_page", share_page);
        OkGo.<ShareModel> post("https://service.example/app/index/share")
                .params(SecurityUtils.createParams(getApplicationContext(), datas))
                .execute(new ModelCallback<ShareModel>(this, ShareModel.class) {
                    @Override
                    public void onSuccess(Response<ShareModel> response) {
                        try {
                            ShareModel shareModel = response.body();
                            // Clears the previous share's images, so a failed download leaves null
                            // and never stale pictures.
                            shareIconBitmap = null;
                            imageShareBitmap = null;
                            // Glide's submit().get() blocks, so both downloads run on a new
                            // thread. If the first one fails, the second is skipped; the exception
                            // is only printed and the dialog is still shown.
                            new Thread(()->{
                                try {
                                    shareIconBitmap = Glide.with(WorkTimeWebView.this).asBitmap().load(shareModel.getShare_img()).submit().get();
                                    imageShareBitmap = Glide.with(WorkTimeWebView.this).asBitmap().load(shareModel.getContent_img()).submit().get();
                                } catch (InterruptedException | ExecutionException e) {
                                    e.printStackTrace();
                                }
                                // Moves back to the UI thread after the downloads end, whether
                                // they worked or not, to close the loader and open the dialog.
                                runOnUiThread(()->{
                                    dismissDialog();

                                    showShareDialog(share_page, shareModel);
                                });
                            }).start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<ShareModel> response) {
                        // The loading dialog is dismissed after ModelCallback's own error handling
                        // has run.
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 开始分享
     */
    private void showShareDialog(int share_page, ShareModel shareModel){
        ShareMeDialog shareMeDialog = new ShareMeDialog(this);

        // The dialog is built first but shown only if the activity was not destroyed while the
        // downloads ran.
        if (isDestroyed()) return;
        shareMeDialog.show();

        // share_page picks the labels: 2 gives poster wording, 1 gives invitation wording with a
        // QR-code button, and any other value keeps the default title with a save-to-phone button.
        if (share_page == 2){
            shareMeDialog.setTitleText("请选择分享方式");
            shareMeDialog.setSaveBtnName("生成专属海报");
        }else if (share_page == 1){
            shareMeDialog.setTitleText("发送邀请");
            shareMeDialog.setSaveBtnName("二维码邀请");
        }else {
            shareMeDialog.setSaveBtnName("保存至手机");
        }

        shareMeDialog.setShareInterface(new ShareMeDialog.ShareInterface() {
            @Override
            public void saveClickInterface() {
                // Page 1 opens the QR-code dialog. Other pages save the content image, but only if
                // storage permission is already granted; the permission request alone does not
                // save anything.
                if (share_page == 1){
                    showQRcodeDialog();
                }else {
                    if (ActivityCompat.checkSelfPermission(WorkTimeWebView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        saveToStorage();
                    }else {
                        ActivityCompat.requestPermissions(WorkTimeWebView.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            }

            @Override
            public void wechatClickInterface() {
                // share_type 0 sends the share URL as a web page and 1 sends the content image;
                // any other type does nothing. This handler uses scene 0 (chat) and the moments
                // handler uses scene 1 (timeline).
                if (shareModel.getShare_type() == 0){
                    shareWebPageToWechat(0, shareModel);
                }else if (shareModel.getShare_type() == 1){
                    shareImageToWechat(0);
                }
            }

            @Override
            public void wechatMomentsClickInterface() {
                if (shareModel.getShare_type() == 0){
                    shareWebPageToWechat(1, shareModel);
                }else if (shareModel.getShare_type() == 1){
                    shareImageToWechat(1);
                }
            }
        });
    }

    /**
     * 显示二维码邀请
     */
    private void showQRcodeDialog(){
        // Built before the destroyed check and shown only while the activity is still alive.
        InvitedDoctorQrcodeDialog dialog = new InvitedDoctorQrcodeDialog(this);
        if (isDestroyed()) return;
        dialog.show();
    }

    /**
     * 保存到本地
     */
    private void saveToStorage(){
        // Writes the content image as a PNG named "qrcode_" plus the current milliseconds into a
        // "picture" folder at the external storage root. It then broadcasts a media scan for the
        // file. A null image gives a failure toast and stops before anything is written.
        showLoadingDialog();
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
        if (!dirFile.isFile()){
            dirFile.mkdir();
        }
        String fileName = "qrcode_" + System.currentTimeMillis();
        File currentFile = new File(dirFile, fileName + ".png");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (imageShareBitmap == null){
            showToast("图片保存失败");
            dismissDialog();
            return;
        }
        // The image is compressed into memory first and then written in one call. PNG is lossless,
        // so the quality value of 100 has no effect.
        imageShareBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();

        // try-with-resources closes the file stream on success and on IOException. Any write
        // failure ends in the failure toast.
        try (FileOutputStream fileOutputStream = new FileOutputStream(currentFile)) {
            fileOutputStream.write(bytes, 0, bytes.length);

            fileOutputStream.flush();

            // 通知图库更新
            Intent scannerIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(currentFile);
            scannerIntent.setData(uri);
            sendBroadcast(scannerIntent);

            dismissDialog();
            ToastUtil.show("图片保存成功");
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            dismissDialog();
            ToastUtil.show("图片保存失败");
        }
    }

    /**
     * 分享网页至微信
     */
    private void shareWebPageToWechat(int scene, ShareModel shareModel){
        // Scene 1 uses the timeline title and any other scene uses the regular share title. The
        // icon bitmap becomes the thumbnail only if its download worked.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //初始化一个WXWebpageObject对象
        WXWebpageObject webObject = new WXWebpageObject();
        //填写网页url
        webObject.webpageUrl = shareModel.getShare_url();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webObject);
        if (scene == 1){
            msg.title = shareModel.getShare_timeline();
        }else {
            msg.title = shareModel.getShare_title();
        }
        //网页缩略内容描述
        msg.description = shareModel.getShare_desc();
        //分享的图片
        if (shareIconBitmap != null){
            msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(shareIconBitmap);
        }

        //构造一个SendMessageToWX.Req对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //事务ID，具有唯一标识性，不可为空
        req.transaction = buildTransaction("webpage");
        //填入该对象
        req.message = msg;
        //发送到聊天界面 —— WXSceneSession
        //发送到朋友圈 —— WXSceneTimeline
        //发送到收藏 —— WXSceneFavorite
        req.scene = scene;

        wxapi.sendReq(req);
    }

    /**
     * 分享图片至微信
     */
    private void shareImageToWechat(int scene){
        // Sends the full content image plus a 150x150 thumbnail scaled from it, without keeping
        // its aspect ratio. It stops with a toast if the image has not loaded.
        if (imageShareBitmap == null){
            showToast("图片准备中，请稍后重试");
            return;
        }

        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WXImageObject imgObj = new WXImageObject(imageShareBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(imageShareBitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(thumbBmp);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        //发送到聊天界面 —— WXSceneSession
        //发送到朋友圈 —— WXSceneTimeline
        //发送到收藏 —— WXSceneFavorite
        req.scene = scene;

        //调用api接口发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * 生成用于唯一标识事务的transaction
     */
    private String buildTransaction(String type){
        // Gives the type followed by the current milliseconds, such as "img" plus the time; a null
        // type gives the time alone. Two calls in the same millisecond with the same type produce
        // the same id.
        return type ==null ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
    }

    /**
     * 打电话
     */
    private void callPhoneDialog(String url){
        // Shows the number with "tel:" stripped. OK opens the original tel: URI with ACTION_VIEW,
        // and the cancel handler does nothing here.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("").setCustomContentText("康禾客服电话\n" + url.replace("tel:", "")).setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("取消").setCustomOkBtnText("立即拨号");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    @Override
    protected void onPause() {
        // pauseTimers is global to the process, pausing JavaScript timers in all WebViews, which
        // is why onResume resumes them.
        if (mWebView != null){
            mWebView.pauseTimers();
        }
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause(); // 暂停网页中正在播放的视频
        }
    }

    @Override
    protected void onResume() {
        if (mWebView != null){
            mWebView.resumeTimers();
        }
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume(); // 恢复网页
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bitmap references so they can be collected. System.gc() is only a request to
        // the VM.
        shareIconBitmap = null;
        imageShareBitmap = null;

        System.gc();
    }
}
