package com.brinoza.xiaoxiniu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gyy.common.utils.SPUtils;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.application.ZlApplication;
import com.brinoza.xiaoxiniu.util.AppStatus;

/**
 * The launcher: marks the app started, then opens the guide on a first run, else the main screen
 * when logged in, else the login screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZlApplication.APP_STATUS = AppStatus.STATUS_NORMAL;
        Class<?> next;
        if (SPUtils.init(this).getBoolean("isFristLogin", true)) {
            next = GuideActivity.class;
        } else if (User.getInstance().isLogin(getApplicationContext())) {
            next = MainActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
