/*
 * Shows the web page named by the intent's "url" extra, sending the user token and a source marker
 * as request headers, and sets the toolbar title from the page title. Links with the same scheme
 * and host as the starting URL are reloaded here so the headers go with them. tel: links are
 * swallowed without a dialog, and no script object is added to the page. An exception during setup
 * closes the activity, and the back button closes it too.
 */
package com.brinoza.xiaoxiniu.view;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.OnClick;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class TransparentWebView extends BaseActivity {

    private WebView mWebView;
    private TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.transparent_web_view;
    }

    @Override
    protected void initData() {
        mWebView = (WebView) findViewById(R.id.web_view_transparent);
        title = findViewById(R.id.title_text);
        // Any exception while setting up or starting the first load ends in finish() instead of a
        // crash.
        try {
            if (mWebView == null || mWebView.getSettings() == null) {
                finish();
                return;
            }
            WebSettings mWebSettings = mWebView.getSettings();
            //启用支持javascript
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebSettings.setDefaultTextEncodingName("utf-8");
            // 不支持缩放
            mWebSettings.setSupportZoom(false);
            // 允许JS自动打开窗口
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //启用内置缩放控件
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setTextZoom(100);
            mWebSettings.setDomStorageEnabled(true);
            //设置缓存路径
            mWebSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setAppCacheEnabled(true);
            //避免页面自动放大
            mWebSettings.setLoadWithOverviewMode(true);
            //允许调试网页内容
            if (Build.VERSION.SDK_INT >= 19
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            mWebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String tite) {
                    super.onReceivedTitle(view, tite);
                    title.setText(tite);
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
                    TransparentWebView.this.runOnUiThread(() -> {
                        String webTitle = view.getTitle();
                        if (!"".equals(webTitle)) {
                            title.setText(webTitle);
                        }
                    });
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links are consumed with nothing done, so the WebView does not try to
                    // load them.
                    if (url.startsWith("tel:")) {
                        return true;
                    }
                    if (isSameHost(url)) {
                        view.loadUrl(url, getHeaders());
                        return true;
                    }
                    return false;
                }
            });
            //WebView加载web资源
            mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
        } catch (Exception e) {
            finish();
            return;
        }
    }

    /**
     * Compares scheme and host with the starting URL, ignoring case; null values or a starting URL
     * with no host or scheme give false.
     */
    private boolean isSameHost(String url) {
        String base = getIntent().getStringExtra("url");
        if (url == null || base == null) {
            return false;
        }
        Uri origin = Uri.parse(base);
        Uri target = Uri.parse(url);
        return origin.getHost() != null && origin.getHost().equalsIgnoreCase(target.getHost())
                && origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(target.getScheme());
    }

    /**
     * 获取头部信息，以及token
     */
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so every load reads the current token.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("tk", User.getInstance().getToken(this));
        headerMap.put("source_from", "android");
        return headerMap;
    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // mWebView is null when the layout has no such view. The activity is finishing then, but
        // it still passes through these callbacks.
        if (mWebView != null) {
            // pauseTimers acts on every WebView in the process; onResume undoes it with
            // resumeTimers.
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
}
