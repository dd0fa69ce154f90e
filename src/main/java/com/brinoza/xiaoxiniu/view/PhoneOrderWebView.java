/*
 * Shows the web page named by the intent's "url" extra in a WebView, sending the user token and a
 * source marker as request headers, and lets that page call back into native code. Link clicks
 * pass through shouldOverrideUrlLoading: tel: links open a confirm-to-dial dialog, links with the
 * same scheme and host as the starting URL are reloaded here with the headers, and all other links
 * are left to the WebView. The script object registered as AccessNativeJSObject offers four
 * actions: cancel with a refund note, open a call page, start prescribing, and open patient chat.
 * Each action runs on the UI thread and does nothing unless the page shown at that moment is on
 * the starting host. The order number and patient id come from intent extras, not from the page.
 */
package com.brinoza.xiaoxiniu.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.RefundDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PhoneOrderWebView extends BaseActivity {

    private WebView mWebView;
    private TextView title;
    /**
     * Gets the starting URL and then one entry for each intercepted non-tel link, duplicates
     * included; entries are never removed.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    /**
     * Stays at 0 or 1, so the block in onPageStarted runs only for the first page start of this
     * activity.
     */
    private int loadingCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.custom_web_view;
    }

    @Override
    protected void initData() {
        mWebView = findViewById(R.id.k3_web_view);
        title = findViewById(R.id.title_text);
        // If the layout has no such view or it has no settings, the activity closes before any
        // page is loaded.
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
        // Methods of jsInterface marked @JavascriptInterface can be called from page script as
        // AccessNativeJSObject.name(data). WebView calls them on a background thread, so each one
        // posts its work with runOnUiThread.
        mWebView.addJavascriptInterface(jsInterface, "AccessNativeJSObject");
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Turns on Bugly's JavaScript crash monitoring for this WebView again on every
                // progress update.
                CrashReport.setJavascriptMonitor(mWebView, true);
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
                // The first start raises loadingCount to 1, and every later start skips the block.
                if (loadingCount < 1) {
                    loadingCount++;
                    isFinishing();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                PhoneOrderWebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String webTitle = view.getTitle();
                        // An empty page title leaves the text that onReceivedTitle set.
                        if (!"".equals(webTitle)) {
                            title.setText(webTitle);
                        }
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links never navigate; returning true stops the load and the dialog asks
                // before dialing.
                if (url.startsWith("tel:")) {
                    callPhoneDialog(url);
                    return true;
                }
                view.getHitTestResult();
                // Recorded before the host check, so both same-host and other links are added.
                loadHistoryUrls.add(url);
                if (isSameHost(url)) {
                    view.loadUrl(url, getHeaders());
                    return true;
                }
                return false;
            }
        });
        //WebView加载web资源
        loadHistoryUrls.add(getIntent().getStringExtra("url"));
        mWebView.loadUrl(getIntent().getStringExtra("url"), getHeaders());
    }

    /**
     * True only when url and the starting URL have equal scheme and equal host, ignoring case;
     * port and path are not compared. A null url, no starting URL, or a starting URL with no host
     * or scheme gives false.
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
     * The dialog shows the number with "tel:" removed, but OK sends ACTION_VIEW with the full tel:
     * URI, which opens the dialer with the number filled in rather than placing the call. Cancel
     * only closes the dialog.
     */
    private void callPhoneDialog(String phoneNumber) {
        CustomDialog customDialog = new CustomDialog(PhoneOrderWebView.this);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("示例客服电话\n" + phoneNumber.replace("tel:", ""))
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即拨号");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent and = new Intent(Intent.ACTION_VIEW, Uri.parse(phoneNumber));
                startActivity(and);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    //供网页调用的原生接口
    Object jsInterface = new Object() {
        // data is not used; the order number for the refund comes from the intent.
        @android.webkit.JavascriptInterface
        public void cancelOrder(String data) {
            PhoneOrderWebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WebView methods must be called on the UI thread, so the current URL is read
                    // here. A call from a page on another host is dropped without any message.
                    if (!isSameHost(mWebView.getUrl())) {
                        return;
                    }
                    showRefund();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void callPhone(String data) {
            PhoneOrderWebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSameHost(mWebView.getUrl())) {
                        return;
                    }
                    Intent intent = new Intent(PhoneOrderWebView.this, CustomWebView.class);
                    intent.putExtra("title", "");
                    // data goes into the query without encoding and is opened in a separate
                    // CustomWebView activity.
                    intent.putExtra("url", "https://d.hospital.example/phone-order/call-page?order_no=" + data);
                    startActivity(intent);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void gotoPrescribe(String data) {
            PhoneOrderWebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSameHost(mWebView.getUrl())) {
                        return;
                    }
                    // The data argument is not used; the pid and order_no extras are passed along
                    // with 1.
                    CommonUtils.startPrescribing(PhoneOrderWebView.this, 1, getIntent().getStringExtra("pid"), getIntent().getStringExtra("order_no"));
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void gotoIM(String data) {
            PhoneOrderWebView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSameHost(mWebView.getUrl())) {
                        return;
                    }
                    // Chat opens only after the patient request succeeds.
                    getPatientInfo(getIntent().getStringExtra("pid"));
                }
            });
        }
    };

    private void showRefund() {

        final RefundDialog customDialog = new RefundDialog(PhoneOrderWebView.this);
        // The dialog is built first but shown only while the activity is alive, because showing a
        // dialog on a destroyed activity fails.
        if (isDestroyed()) {
            return;
        }
        customDialog.show();
        customDialog.setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new RefundDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // The text typed in the dialog becomes the change_note of the refund request.
                refundCancel(customDialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Needs the order_no extra: if it is missing, a toast appears and no request is sent. The
     * TreeMap keeps the parameters in key order (change_note, then order_no) before
     * SecurityUtils.createParams builds the request from them. On success the activity closes;
     * errors go to StringCallback's own handling.
     */
    private void refundCancel(String change_note) {
        if (StringUtils.isNull(getIntent().getStringExtra("order_no"))) {
            showToast("未获取到订单号");
            return;
        }
        TreeMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("order_no", getIntent().getStringExtra("order_no"));
        params.put("change_note", change_note);
        OkGo.<String>post("https://d.hospital.example/app/phone/refund").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new StringCallback<String>(PhoneOrderWebView.this) {
            @Override
            public void onSuccess(Response<String> response) {
                showToast("订单已取消");
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void getPatientInfo(String pid) {
        TreeMap<Object, Object> params = new TreeMap<Object, Object>();
        // The request uses pid with every "pat" removed, so "pat42" is sent as "42"; chat below is
        // opened with "pat" put in front of pid as it was received.
        params.put("pid", pid.replace("pat", ""));
        OkGo.<PatientInfoModel>post("https://d.hospital.example/app/patient/info").params(SecurityUtils.createParams(getApplicationContext(), params)).execute(new ModelCallback<PatientInfoModel>(PhoneOrderWebView.this, PatientInfoModel.class) {
            @Override
            public void onSuccess(Response<PatientInfoModel> response) {
                PatientInfoModel model = response.body();
                // The profile is copied into the User singleton before the chat screen starts; sex
                // is stored as text through String.valueOf.
                User.getInstance().currentPatientAvatar = model.getAvatar();
                User.getInstance().currentPatientName = model.getName();
                User.getInstance().currentPatientAlias = model.getAlias();
                User.getInstance().currentPatientMobile = model.getMobile();
                User.getInstance().currentPatientSex = String.valueOf(model.getSex());
                User.getInstance().currentPatientAge = model.getAge();
                P2PMessageActivity.start(PhoneOrderWebView.this, "pat" + pid, null);
            }

            @Override
            public void onError(Response<PatientInfoModel> response) {
                super.onError(response);
            }
        });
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

    /**
     * The back button and the system back key both close the activity and do not step back through
     * WebView history.
     */
    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                goBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void onPause() {
        // pauseTimers pauses JavaScript timers and layout for every WebView in the process, not
        // only this one, so resumeTimers in onResume must undo it.
        mWebView.pauseTimers();
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.resumeTimers();
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
