/*
 * Shows the installed version name and whether the login check left a pending update in the User
 * singleton, and opens the agreement and privacy pages. initData reads the version from the
 * PackageManager and sets the new-version tag from User.force. The update button then reads the
 * same User fields (force, dUrl, cv, upDescription) to choose between a toast and a confirmation
 * dialog. That dialog's OK button hands the download address to the system.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

/**
 * 关于: the installed version, the update the login check announced (User.force, upDescription,
 * dUrl) and the user agreement and privacy pages.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView versionTv;
    private TextView newVersionTag;

    @Override
    protected int getLayoutId() {
        return R.layout.about_layout;
    }

    @Override
    protected void initData() {
        title = findViewById(R.id.title_text);
        versionTv = findViewById(R.id.version_tv);
        newVersionTag = findViewById(R.id.new_version_tag);
        title.setText("关于");
        // Starts empty, so a missing package entry or a null versionName still gives "当前版本 V" with
        // nothing after it rather than "Vnull".
        String versionName = "";
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionName = name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTv.setText("当前版本 V" + versionName);
        // Any force above zero counts as a pending update, and zero or below hides the tag; this
        // is the same test checkUpdate makes.
        newVersionTag.setVisibility(User.getInstance().force > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.update_btn).setOnClickListener(this);
        findViewById(R.id.protocol_btn).setOnClickListener(this);
        findViewById(R.id.secrecy_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.update_btn:
                checkUpdate();
                break;
            case R.id.protocol_btn:
                openPage("用户协议", "https://d.clinic.example/app/page/agreement");
                break;
            case R.id.secrecy_btn:
                openPage("隐私政策", "https://d.clinic.example/app/page/privacy");
                break;
        }
    }

    private void checkUpdate() {
        final String url = User.getInstance().dUrl;
        // An update needs both a positive force and a non-empty download URL. With force 1 but no
        // dUrl, the user is told the app is current instead of being offered a dialog with nothing
        // to open.
        if (User.getInstance().force <= 0 || StringUtils.isNull(url)) {
            showToast("已是最新版本");
            return;
        }
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        // The title gets " V" plus cv only when cv is set. An empty upDescription falls back to
        // the plain "update now?" prompt.
        dialog.setCustomTitleText("发现新版本" + (StringUtils.isNull(User.getInstance().cv) ? "" : " V" + User.getInstance().cv))
                .setCustomContentText(StringUtils.isNull(User.getInstance().upDescription) ? "是否立即更新？" : User.getInstance().upDescription)
                .setCustomContentGravity(Gravity.LEFT)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即更新")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // url was captured when the dialog was built, so OK opens the address
                        // current at that moment in whatever app handles ACTION_VIEW for it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    /**
     * Both pages start CustomWebView with a "title" extra naming the page and a "url" extra for
     * the address.
     */
    private void openPage(String pageTitle, String url) {
        Intent intent = new Intent(this, CustomWebView.class);
        intent.putExtra("title", pageTitle);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
