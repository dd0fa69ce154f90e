/*
 * Hosts a web page in an activity. It loads the intent's "url" with token headers, keeps its own
 * list of visited URLs for back navigation, and exposes a JavaScript bridge named
 * AccessNativeJSObject. Link clicks pass through shouldOverrideUrlLoading, which records history
 * and attaches headers only for the start page's host, while goBack pops that history or finishes.
 * When the intent carries a positive "pageId", or page script calls shareActivity, share data is
 * fetched, the share button restyled and two bitmaps loaded on a background thread; these later
 * feed WeChat sharing and saving to storage.
 */
package com.brinoza.xiaoxiniu.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.SourceFormatUtil;
import com.gyy.common.utils.StringUtils;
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
import com.brinoza.xiaoxiniu.view.dialog.CommonShareDialog;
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

public class CustomWebView extends BaseActivity {

    /**
     * Edge length in pixels of the square thumbnail made from the share image for WeChat image
     * messages.
     */
    public static final int THUMB_SIZE = 150;
    private WebView mWebView;
    private TextView title;
    private TextView shareBtn;
    private ShareModel shareModel;
    /**
     * Content image of the current share data. It is written by the loader thread in getShareData
     * and read by image sharing and saving, so it stays null until that load finishes, or for good
     * if the load fails.
     */
    private Bitmap imageShareBitmap;
    /**
     * Share icon loaded alongside imageShareBitmap; it becomes the web-page share thumbnail when
     * present.
     */
    private Bitmap shareIconBitmap;

    /**
     * App-managed back stack: index 0 is the start URL, and the last element is the page goBack
     * treats as current.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    /**
     * Time of the most recent load started by this class; shouldOverrideUrlLoading skips recording
     * any URL that arrives within 300 ms of it, such as an immediate redirect.
     */
    private long firstLoadTime = 0;

    /**
     * 初始化页面
     */
    @Override
    protected void initData() {
        mWebView = findViewById(R.id.k3_web_view);
        title = findViewById(R.id.title_text);
        shareBtn = findViewById(R.id.share_btn);
        // finish() alone does not end this method, so the return keeps the settings code from
        // running on a missing WebView.
        if (mWebView == null || mWebView.getSettings() == null) {
            //如果webview加载失败，直接finish
            finish();
            return;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setTextZoom(100);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Remote debugging of page content is switched on only for debuggable builds on API 19 and
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Page script reaches jsInterface as window.AccessNativeJSObject, and its methods run on a
        // WebView background thread, not the UI thread.
        mWebView.addJavascriptInterface(jsInterface, "AccessNativeJSObject");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Registers the Bugly JavaScript monitor on every progress update, so it is set
                // again while each page loads.
                CrashReport.setJavascriptMonitor(mWebView, true);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Qualified with the outer class because the parameter title hides the title
                // TextView field.
                CustomWebView.this.title.setText(title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() { //处理webview的事件

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CustomWebView.this.runOnUiThread(() -> {
                    String title=view.getTitle();
                    // Only an empty string is skipped here, which keeps the heading already shown.
                    if ("".equals(title)){
                        return;
                    }
                    CustomWebView.this.title.setText(title);
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                // tel: links never load in the WebView; they open a confirm dialog that dials when
                // OK is pressed.
                if (url.startsWith("tel:")) {
                    callPhoneDialog(url);
                    return true;
                }
                // A URL enters history only if more than 300 ms have passed since the last load,
                // it lacks appBackFilter=1, and it differs from the last entry; the size check
                // guards the get. E.g. start at A and click B a second later: history becomes [A,
                // B]; a redirect to C 100 ms after that is loaded but not recorded.
                if (System.currentTimeMillis() - firstLoadTime > 300
                        && (!url.contains("appBackFilter=1") && loadHistoryUrls.size() > 0 && !url.equals(loadHistoryUrls.get(loadHistoryUrls.size() - 1)))) {//不含appBackFilter=1且与上一条记录不同的url才记入历史
                    loadHistoryUrls.add(url);
                }
                // Reset on every intercepted load, recorded or not, so a chain of quick redirects
                // all stays out of history.
                firstLoadTime = System.currentTimeMillis();
                // Loading here and returning true keeps navigation inside this WebView and lets
                // headersFor decide whether the token goes along.
                view.loadUrl(url,headersFor(url));
                return true;
            }
        });
        // Opens the 300 ms window so redirects from the first load are not recorded; the start URL
        // itself goes in directly as history entry 0.
        firstLoadTime = System.currentTimeMillis();
        loadHistoryUrls.add(getIntent().getStringExtra("url"));
        mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
        // A missing or zero pageId skips share data; a positive one fetches it without opening the
        // share dialog.
        int shareCode=getIntent().getIntExtra("pageId",0);
        if(shareCode>0){
            getShareData(shareCode,false);
        }
    }

    /**
     * Builds a fresh map on each call, with the user's token under "tk" and the client type under
     * "source_from".
     */
    public Map<String,String> getHeaders(){
        Map<String,String> apikey=new HashMap<>();
        apikey.put("tk", User.getInstance().getToken(this));
        apikey.put("source_from", "android");
        return apikey;
    }

    private Map<String,String> headersFor(String url){
        String startUrl=getIntent().getStringExtra("url");
        if(url==null||startUrl==null){
            return new HashMap<>();
        }
        String host=Uri.parse(url).getHost();
        String startHost=Uri.parse(startUrl).getHost();
        if(host!=null&&host.equalsIgnoreCase(startHost)){
            return getHeaders();
        }
        return new HashMap<>();
    }

    /**
     * title_text is bound here but falls to the default case, so a click on it does nothing.
     */
    @OnClick({R.id.btn_left, R.id.title_text, R.id.share_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                goBack();
                break;
            case R.id.share_btn:
                showCommonShareDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back shares goBack with the title-bar button, so both use the app history rather
        // than the WebView's own.
        goBack();
    }

    /**
     * 返回
     */
    private void goBack() {
        // canGoBack is only a gate; the page that is reloaded comes from loadHistoryUrls, not from
        // the WebView's back list.
        if (mWebView.canGoBack()) {//当前地址不是起始页、错误页、模板未配置页时回到上一条记录
            String currentUrl=mWebView.getUrl();
            String startUlr=getIntent().getStringExtra("url");
            int nowIndex = loadHistoryUrls.size() - 1;
            // Pops only when there are at least two entries and the current page is not the start
            // URL, the first entry, an error page or a template-none page; otherwise the activity
            // closes. E.g. with history [A, B, C] while at C, C is removed and B reloads with
            // headersFor(B).
            if(nowIndex>0&&!currentUrl.equals(startUlr)&&!currentUrl.endsWith("/error")&&!currentUrl.endsWith("template-none")&&!loadHistoryUrls.get(0).equals(currentUrl)){
                loadHistoryUrls.remove(nowIndex);
                // Resets the window so redirects from the reloaded page are not recorded as new
                // entries.
                firstLoadTime = System.currentTimeMillis();
                mWebView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size()-1), headersFor(loadHistoryUrls.get(loadHistoryUrls.size()-1)));
                return;
            }
        }
        finish();
    }

    /**
     * showShareDialog is true only on the script path; the pageId path fetches quietly, just to
     * style the share button.
     */
    private void getShareData(int shareCode,boolean showShareDialog) {
        showLoadingDialog();
        // A TreeMap keeps the parameters in key order when they are handed to
        // SecurityUtils.createParams.
        Map<String, Object> params = new TreeMap<>();
        params.put("share_page", shareCode);
        OkGo.<ShareModel>post("https://api.example/app/index/share")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new ModelCallback<ShareModel>(this, ShareModel.class) {
                    @Override
                    public void onSuccess(Response<ShareModel> response) {
                        try {
                            shareModel = response.body();
                            // Glide's submit().get() blocks, so both bitmaps load on a separate
                            // thread, and the code below goes on without waiting for them.
                            new Thread(() -> {
                                try {
                                    shareIconBitmap = Glide.with(CustomWebView.this)
                                            .asBitmap()
                                            .load(shareModel.getShare_img())
                                            .submit()
                                            .get();
                                    // The content image is requested only after the icon finishes;
                                    // if the icon load throws, neither field is updated.
                                    imageShareBitmap = Glide.with(CustomWebView.this)
                                            .asBitmap()
                                            .load(shareModel.getContent_img())
                                            .submit()
                                            .get();
                                } catch (InterruptedException | ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                            // Runs right after the loader thread starts, so it does not depend on
                            // either bitmap.
                            updataShareButtonStyle();
                            CustomWebView.this.dismissDialog();
                            if(showShareDialog){
                                showShareDialog(shareCode,shareModel);
                            }
                        } catch (Exception e) {
                            // Any failure here, such as a null body or a color string that
                            // Color.parseColor rejects, still dismisses the loading dialog.
                            e.printStackTrace();
                            CustomWebView.this.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Response<ShareModel> response) {
                        super.onError(response);
                        CustomWebView.this.dismissDialog();
                    }
                });
    }

    /**
     * With no button config, the share button keeps its layout state. Text changes only for
     * non-empty content, and colors change only when both text color and background are given.
     */
    private void updataShareButtonStyle() {
        if(shareModel.getButton()==null){
            return;
        }
        shareBtn.setVisibility(View.VISIBLE);
        if(StringUtils.notNull(shareModel.getButton().getContent())){
            shareBtn.setText(shareModel.getButton().getContent());
        }
        if(StringUtils.notNull(shareModel.getButton().getContent_color())&&StringUtils.notNull(shareModel.getButton().getBackground())){
            shareBtn.setTextColor(Color.parseColor(shareModel.getButton().getContent_color()));
            // The cast expects the share button's background to be a GradientDrawable; setColor
            // changes its fill and keeps its shape.
            GradientDrawable background=(GradientDrawable)shareBtn.getBackground();
            background.setColor(Color.parseColor(shareModel.getButton().getBackground()));
        }
    }

    /**
     * 显示普通分享弹窗
     */
    private void showCommonShareDialog() {
        // A destroyed activity cannot show a window, so the dialog is not built.
        if (isDestroyed()) return;
        CommonShareDialog dialog = new CommonShareDialog(this);
        dialog.show();
        dialog.setTitleText("立即分享");
        dialog.setShareInterface(new CommonShareDialog.ShareInterface() {
            @Override
            public void wechatClickInterface() {
                // Share type 0 sends a web page and 1 sends the content image. Scene 0 is a WeChat
                // friend chat and 1 is Moments.
                if(shareModel.getShare_type()==0){
                    shareWebPageToWechat(0,shareModel);
                }else if(shareModel.getShare_type()==1){
                    shareImageToWechat(0);
                }
            }

            @Override
            public void wechatMomentsClickInterface() {
                if(shareModel.getShare_type()==0){
                    shareWebPageToWechat(1,shareModel);
                }else if(shareModel.getShare_type()==1){
                    shareImageToWechat(1);
                }
            }
        });
    }

    /**
     * 显示生成海报弹窗
     */
    private void showShareDialog(int share_page,ShareModel shareModel) {
        ShareMeDialog dialog=new ShareMeDialog(this);
        if (isDestroyed()) return;
        dialog.show();
        // share_page picks the labels: 2 is the poster choice, 1 is the invite with a QR-code
        // button, and any other value saves to the phone.
        if(share_page==2){
            dialog.setTitleText("请选择分享方式");
            dialog.setSaveBtnName("生成专属海报");
        }else if(share_page==1){
            dialog.setTitleText("发送邀请");
            dialog.setSaveBtnName("二维码邀请");
        }else{
            dialog.setSaveBtnName("保存至手机");
        }
        dialog.setShareInterface(new ShareMeDialog.ShareInterface() {
            @Override
            public void saveClickInterface() {
                // For invites, the save button opens the QR-code dialog instead of writing a file.
                if(share_page==1){
                    showQRcodeDialog();
                    return;
                }
                // Without write permission, this method only requests it with code 1 and returns.
                int hasWritePermission = ActivityCompat.checkSelfPermission(CustomWebView.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(hasWritePermission==PackageManager.PERMISSION_GRANTED){
                    saveToStorage();
                }else{
                    ActivityCompat.requestPermissions(CustomWebView.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                }
            }

            @Override
            public void wechatClickInterface() {
                if(shareModel.getShare_type()==0){
                    shareWebPageToWechat(0,shareModel);
                }else if(shareModel.getShare_type()==1){
                    shareImageToWechat(0);
                }
            }

            @Override
            public void wechatMomentsClickInterface() {
                if(shareModel.getShare_type()==0){
                    shareWebPageToWechat(1,shareModel);
                }else if(shareModel.getShare_type()==1){
                    shareImageToWechat(1);
                }
            }
        });
    }

    /**
     * 显示二维码弹窗
     */
    private void showQRcodeDialog() {
        InvitedDoctorQrcodeDialog dialog=new InvitedDoctorQrcodeDialog( this);
        if (isDestroyed()) return;
        dialog.show();
    }

    /**
     * 保存到相册
     */
    private void saveToStorage() {
        showLoadingDialog();
        // The image goes into a picture folder at the root of external storage, named qrcode_
        // followed by the current milliseconds and .png.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
        if (!file.isFile()) {
            file.mkdir();
        }
        String filename = "qrcode_" + System.currentTimeMillis();
        File img = new File(file, filename + ".png");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The content bitmap may still be loading or may have failed; either way the save stops
        // with a toast.
        if(imageShareBitmap==null){
            showToast("图片保存失败");
            dismissDialog();
            return;
        }
        // PNG is lossless, so the quality value of 100 does not change the output.
        imageShareBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        try {
            // try-with-resources closes the stream even when the write fails, and the outer catch
            // then reports the failure.
            try (FileOutputStream out = new FileOutputStream(img)) {
                out.write(byteArray, 0, byteArray.length);
                out.flush();
            }
            //更新图库
            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner broadcast makes the new file appear in the gallery.
            intentBroadcast.setData(Uri.fromFile(img));
            sendBroadcast(intentBroadcast);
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
     * 分享链接到微信好友或朋友圈
     *
     */
    private void shareWebPageToWechat(int wechatApi, ShareModel shareModel){
        // A new IWXAPI instance is created for each share.
        IWXAPI api;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareModel.getShare_url();
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Moments gets its own title field; friend shares use the regular title.
        if (wechatApi == 1) {
            msg.title = shareModel.getShare_timeline();
        } else {
            msg.title = shareModel.getShare_title();
        }
        msg.description = shareModel.getShare_desc();
        // The icon is attached only once the background load has finished; otherwise the message
        // is sent without a thumbnail.
        if(shareIconBitmap!=null){
            byte[] bytes = SourceFormatUtil.getInstance().Bitmap2Bytes(shareIconBitmap);
            msg.thumbData = bytes;
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // scene takes wechatApi directly: 0 for a friend chat, 1 for Moments.
        req.scene = wechatApi;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享图片到微信\朋友圈
     *
     */
    private void shareImageToWechat(int scene) {
        if(imageShareBitmap==null){
            showToast("图片准备中，请稍后重试");
            return;
        }
        IWXAPI api;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WXImageObject wxImageObject = new WXImageObject(imageShareBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        // Scaled to 150 by 150 whatever the aspect ratio, so a non-square image is stretched in
        // the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(imageShareBitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(thumbBmp);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * Appends the current milliseconds to the type, e.g. "img" followed by the time, giving each
     * request a tagged transaction string; a null type yields the number alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 拨打电话弹窗
     */
    private void callPhoneDialog(String url){
        CustomDialog dialog=new CustomDialog(this);
        dialog.show();
        // The shown number is the tel: URL with its scheme removed, while the untouched URL is
        // kept for the dial intent.
        dialog.setCustomTitleText("")
                .setCustomContentText("示例应用客服电话\n"+url.replace("tel:",""))
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即拨号");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void cancelBtnOnClickLinster() {
            }

            @Override
            public void okBtnOnClickLinster() {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and
                // places no call by itself.
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * js通信接口
     */
    Object jsInterface=new Object() {

        //分享页面
        @JavascriptInterface
        public void shareActivity(final int share_page){
            // Bridge calls arrive off the UI thread, so the fetch and its dialogs are posted to
            // it; passing true opens the share dialog once data arrives.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getShareData(share_page,true);
                }
            });
        }

        //关注生成处方单
        @JavascriptInterface
        public void followSheetPrescribing(int sheet_id){
            // Starts prescribing for the given sheet id as a string, called straight from the
            // bridge thread.
            CommonUtils.startPrescribing(mContext,1,String .valueOf( sheet_id),true);
        }

        //关闭页面
        @JavascriptInterface
        public void finishActivity(){
            // Lets page script close this activity.
            finish();
        }
    };

    @Override
    protected void onPause() {
        if (mWebView != null) {
            // pauseTimers affects every WebView in the process, so the matching resumeTimers in
            // onResume is needed to restart them.
            mWebView.pauseTimers();
        }
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.resumeTimers();
        }
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass teardown, and the bitmap fields are
        // cleared so this activity no longer holds them.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        shareIconBitmap=null;
        imageShareBitmap=null;
        System.gc();
    }

    /**
     * 布局文件
     */
    @Override
    protected int getLayoutId() {
        // The layout must contain k3_web_view, title_text, share_btn and btn_left, which initData
        // and the view binding look up.
        return R.layout.custom_web_view;
    }
}
