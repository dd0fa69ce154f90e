/*
 * Base for the app's activities. onCreate either restarts the app when ZlApplication.APP_STATUS is
 * not 1, or inflates the subclass layout from getLayoutId, binds views with ButterKnife, applies a
 * white light status bar and calls initData. onNewIntent swaps in the new intent and reruns
 * initData. It also offers a loading dialog kept up for at least MIN_SHOW_LOADING_TIME ms, a click
 * debounce shared through a static timestamp, and touch handling that hides the soft keyboard when
 * a press lands outside the focused EditText.
 */
package com.brinoza.xiaoxiniu.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.StatusBarUtil;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.ZlApplication;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * getClass() is the runtime type, so this is the concrete subclass's name.
     */
    String TAG = getClass().getSimpleName();

    protected abstract int getLayoutId();

    /**
     * Runs after layout binding on each onCreate and again on each onNewIntent, so subclasses must
     * tolerate it rerunning on the same instance.
     */
    protected abstract void initData();
    /**
     * Set in onCreate. It stays null if onCreate takes the restart path, which displayImage checks
     * for.
     */
    protected BaseActivity mContext;

    /**
     * Static, so the debounce spans all activities: an accepted tap in one screen blocks taps in
     * another for the window.
     */
    private static long lastClickTime;

    /**
     * elapsedRealtime at the moment the current dialog was shown; dismissDialog measures against
     * it.
     */
    private long startLoadingTime;
    private static long MIN_SHOW_LOADING_TIME = 1000;
    protected AlertDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When status is not 1, the app is reinitialised and this activity closes without
        // inflating its layout or calling initData.
        if (ZlApplication.APP_STATUS != 1) {
            ZlApplication.reInitApp();
            finish();
            return;
        }
        mContext = this;
        setContentView(getLayoutId());
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() inside initData would still return the old intent and its
        // extras.
        setIntent(intent);
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflation, binding or status-bar failures are printed instead of thrown; the View
        // overload below does not catch them.
        try {
            super.setContentView(layoutResID);
            ButterKnife.bind(this);
            setStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void setStatusBar() {
        // Below API 23, only the colour is set. From API 23 on, the colour is set with alpha 0
        // plus light mode, for dark icons on the white bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.white), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    protected void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(color));
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), color), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    protected void setStatusBar(int color, int alpha) {
        // Translucency is applied first, then the colour is set the same way as in the
        // one-argument overload.
        StatusBarUtil.setTranslucent(this, alpha);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(color));
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), color), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        setStatusBar();
    }

    /**
     * Returns true within 700 ms of the last accepted click. Rejected clicks do not move the
     * timestamp. For example, accepted at t=0, a tap at 500 returns true, and a tap at 800 returns
     * false and becomes the new base.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same rule with a caller-chosen window, sharing the same static timestamp.
     */
    public synchronized boolean isFastClick(int millisecond) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < millisecond){
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for down events no view consumed, and from dispatchTouchEvent for unconsumed
        // non-down events.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    public void displayImage(String imagueUrl, ImageView imageView) {
        // Before onCreate sets mContext, this call does nothing.
        if (mContext != null) {
            Glide.with(mContext).load(imagueUrl).into(imageView);
        }
    }


    public void showToast(String text) {
        ToastUtil.show(text, 3000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // A no-op when the activity is destroyed or a dialog is already showing, so repeated calls
        // never stack dialogs.
        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = new AlertDialog.Builder(this).create();
        // The default ColorDrawable is transparent, leaving only the custom layout visible.
        Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable());
        mLoadingDialog.show();
        startLoadingTime = SystemClock.elapsedRealtime();
        // setContentView comes after show(), replacing the layout the AlertDialog installs when
        // shown.
        mLoadingDialog.setContentView(R.layout.loading_dialog_view);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoadingDialog(String loadText) {
        // Unlike the no-argument version, a showing dialog is replaced rather than kept. If the
        // activity is destroyed, any dialog is dismissed and nothing new is shown.
        if (!mContext.isDestroyed()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            return;
        }

        mLoadingDialog = new AlertDialog.Builder(mContext).create();
        Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable());
        mLoadingDialog.show();
        startLoadingTime = SystemClock.elapsedRealtime();
        mLoadingDialog.setContentView(R.layout.loading_dialog_view);
        ProgressBar progressBar = mLoadingDialog.findViewById(R.id.help_center_loading_prgbar);
        LinearLayout textParent = mLoadingDialog.findViewById(R.id.text_loading_parent);
        TextView mLoadingTextTv = mLoadingDialog.findViewById(R.id.loading_text);
        // An empty text shows the spinner only; otherwise only the text row is shown.
        if (StringUtils.isNull(loadText)) {
            textParent.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            textParent.setVisibility(View.VISIBLE);
            mLoadingTextTv.setText(loadText);
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }


    public void dismissDialog() {

        // With no dialog, this is a no-op, so extra calls are harmless.
        if (mLoadingDialog != null) {
            try {
                // Example: a dismiss 300 ms after show reposts itself 700 ms later and then
                // dismisses (at exactly 1000 ms; a zero-delay repost would spin on a still clock).
                long deltaTime = SystemClock.elapsedRealtime() - startLoadingTime;
                if (deltaTime >= MIN_SHOW_LOADING_TIME) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                } else {
                    // 保证加载框至少显示 MIN_SHOW_LOADING_TIME 毫秒
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    }, MIN_SHOW_LOADING_TIME - deltaTime);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * The last focused EditText seen by isShouldHideInput; it loses focus when the keyboard is
     * hidden.
     */
    EditText editText = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down events are checked for keyboard hiding and then dispatched normally. Other events
        // skip super.dispatchTouchEvent and go straight to the window, then to onTouchEvent if
        // unconsumed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(editText!=null){
                        editText.clearFocus();
                    }
                }

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the press is strictly outside its
     * window bounds. For example, with an EditText at (40,200) sized 300×60, a press at (100,230)
     * returns false and one at (100,300) returns true. A press on the edge, x=40, counts as
     * outside. The EditText is remembered in editText even when false is returned.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            editText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
