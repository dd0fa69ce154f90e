/*
 * An activity whose WebView loads the url extra with the headers from getHeaders. The title bar
 * shows the title extra; when StringUtils.isNull holds for it, the page's own title is used
 * instead. Links on the same host as the url extra are reloaded with the headers, and back steps
 * through the page history before closing.
 */
package com.brinoza.xiaoxiniu.view;

import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page of the doctor's account (withdrawal, system notices' links): loads the "url" extra with
 * the login token in the headers. The "title" extra is shown, or the page's own title when it is
 * empty. Back goes back in the page history first.
 */
public class UserInfoWebView extends BaseActivity {

    private WebView mWebView;
    private TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.custom_web_view;
    }

    @Override
    protected void initData() {
        mWebView = findViewById(R.id.k3_web_view);
        title = findViewById(R.id.title_text);
        findViewById(R.id.share_btn).setVisibility(View.GONE);
        findViewById(R.id.btn_left).setOnClickListener(v -> onBackPressed());
        final String titleText = getIntent().getStringExtra("title");
        title.setText(titleText);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextZoom(100);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // titleText is read once in initData, so when it is empty every title the page
                // reports replaces the bar text.
                if (StringUtils.isNull(titleText)) {
                    title.setText(receivedTitle);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link with no host, or on another host, returns false, so the WebView loads it
                // itself without the extra headers.
                String host = Uri.parse(url).getHost();
                String homeHost = Uri.parse(getIntent().getStringExtra("url")).getHost();
                if (host == null || !host.equalsIgnoreCase(homeHost)) {
                    return false;
                }
                // Loading here instead of returning false is what sends the token headers along
                // with navigation inside the site.
                view.loadUrl(url, getHeaders());
                return true;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
    }

    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The map is built on every call, so each load carries the token User holds at that
        // moment.
        headers.put("tk", User.getInstance().getToken(this));
        headers.put("source_from", "android");
        return headers;
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
