/*
 * Shows a web article and shares it to WeChat as a web-page link. initData reads the intent
 * extras, loads the page with auth headers and wires the share button. share decides whether the
 * stored link is fresh or must be regenerated by a server call. showShareDialog then starts
 * loading the thumbnail on a background thread while the dialog is open, and shareWebPageToWechat
 * waits for that thread before building the request on the UI thread. A regenerated link replaces
 * shareUrl and createTime, and shareImg and shareContent when the server sends them.
 */
package com.brinoza.xiaoxiniu.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.SourceFormatUtil;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.ArticleRecordModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CommonShareDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

/**
 * Preview of a shared article ("url") with a share button that sends "share_url" to WeChat. An
 * article with state 1 is closed and can't be shared. A share link is good for three days after
 * "createTime" (seconds); an older one is renewed for "ex_id" before sharing. With "autoShare"
 * the share sheet opens at once.
 */
public class ArticlePreviewWebView extends BaseActivity {

    private WebView mWebView;
    private String shareUrl;
    private String shareTitle;
    private String shareImg;
    private String shareContent;
    private long createTime;
    /**
     * Written by the icon thread and read only after joining it, or as null when no thread has
     * finished.
     */
    private Bitmap shareIconBitmap;
    private Thread shareIconThread;

    @Override
    protected int getLayoutId() {
        return R.layout.custom_web_view;
    }

    @Override
    protected void initData() {
        mWebView = findViewById(R.id.k3_web_view);
        TextView title = findViewById(R.id.title_text);
        TextView shareBtn = findViewById(R.id.share_btn);
        shareTitle = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("share_url");
        shareImg = getIntent().getStringExtra("shareImg");
        shareContent = getIntent().getStringExtra("shareContent");
        Object created = getIntent().getExtras().get("createTime");
        // Any Number extra is accepted. A missing or non-numeric value gives 0, which makes the
        // link count as expired, so sharing regenerates it.
        createTime = created instanceof Number ? ((Number) created).longValue() : 0;
        // State 1 hides the button and also blocks the automatic share below.
        boolean canShare = getIntent().getIntExtra("state", 0) != 1;
        title.setText(shareTitle);
        shareBtn.setVisibility(canShare ? View.VISIBLE : View.GONE);
        shareBtn.setOnClickListener(v -> share());
        findViewById(R.id.btn_left).setOnClickListener(v -> onBackPressed());

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextZoom(100);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // The page's own title is used only when no title extra was passed.
                if (StringUtils.isNull(shareTitle)) {
                    title.setText(receivedTitle);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // Links on the same host as "url" are reloaded here so the token headers go along.
                // Other hosts return false and load without them.
                if (host != null && host.equals(Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    view.loadUrl(url, getHeaders());
                    return true;
                }
                return false;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());

        if (canShare && getIntent().getBooleanExtra("autoShare", false)) {
            share();
        }
    }

    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Every page load of this screen carries the user's token and the platform as headers.
        headers.put("tk", User.getInstance().getToken(this));
        headers.put("source_from", "android");
        return headers;
    }

    /**
     * 超过三天的链接需重新生成
     */
    private void share() {
        // Three days is 259,200 seconds. For example, a link created 200,000 s ago opens the
        // dialog directly, while one created 300,000 s ago is regenerated first.
        if (System.currentTimeMillis() / 1000 - createTime <= 3 * 24 * 60 * 60) {
            showShareDialog();
            return;
        }
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("ex_id", getIntent().getExtras().get("ex_id"));
        OkGo.<ArticleRecordModel>post("https://api.example/app/index/extension-reuse-share")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new DecryptModelCallback<ArticleRecordModel>(mContext, ArticleRecordModel.class) {
                    @Override
                    public void onSuccess(Response<ArticleRecordModel> response) {
                        dismissDialog();
                        ArticleRecordModel model = response.body();
                        // The new creation time is kept, so a later share within three days skips
                        // the request. Image and text are replaced only when non-empty.
                        shareUrl = model.getLink();
                        createTime = model.getCreated();
                        if (StringUtils.notNull(model.getShare_img())) {
                            shareImg = model.getShare_img();
                        }
                        if (StringUtils.notNull(model.getShare_content())) {
                            shareContent = model.getShare_content();
                        }
                        showShareDialog();
                    }

                    @Override
                    public void onError(Response<ArticleRecordModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    private void showShareDialog() {
        // The server reply may come after the activity closed; showing a dialog then is skipped.
        if (isDestroyed()) {
            return;
        }
        // submit().get() blocks, so the thumbnail is fetched off the main thread. A failure leaves
        // the bitmap as it was, which is null on the first share.
        shareIconThread = new Thread(() -> {
            try {
                shareIconBitmap = Glide.with(getApplicationContext()).asBitmap().load(shareImg).submit().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        });
        shareIconThread.start();
        CommonShareDialog dialog = new CommonShareDialog(this);
        dialog.show();
        dialog.setTitleText("");
        dialog.setShareInterface(new CommonShareDialog.ShareInterface() {
            @Override
            public void wechatClickInterface() {
                shareWebPageToWechat(SendMessageToWX.Req.WXSceneSession);
            }

            @Override
            public void wechatMomentsClickInterface() {
                shareWebPageToWechat(SendMessageToWX.Req.WXSceneTimeline);
            }
        });
    }

    private void shareWebPageToWechat(int scene) {
        Thread iconThread = shareIconThread;
        new Thread(() -> {
            if (iconThread != null) {
                try {
                    // Waiting ensures the thumbnail is attached if its download finished. On
                    // interrupt the flag is restored and the share goes out without waiting
                    // further.
                    iconThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // The WeChat request is built and sent on the UI thread after the background wait.
            runOnUiThread(() -> {
                IWXAPI wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = shareTitle;
                msg.description = shareContent;
                if (shareIconBitmap != null) {
                    // The thumbnail is scaled to 160 × 160 before conversion to bytes; without a
                    // bitmap the message has no thumbnail.
                    msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(Bitmap.createScaledBitmap(shareIconBitmap, 160, 160, true));
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The millisecond timestamp makes each request's transaction distinct.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                wxAPI.sendReq(req);
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and closes the screen only at its start.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
