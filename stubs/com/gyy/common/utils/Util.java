// Stand-in for the private library's com.gyy.common.utils.Util (not served anywhere): screen
// sizes, soft keyboard, network check, click debounce, device/version info and list copies.
package com.gyy.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class Util {

    private static final int FAST_CLICK_TIME = 500;
    private static long lastClickTime;

    /**
     * true when called again within 500 ms of the last call that returned false.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean checkNet(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full screen height including the system bars.
     */
    public static int getRealDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Makes the field editable or not (no focus, no cursor) without changing how it looks.
     */
    public static void editTextable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        editText.setLongClickable(editable);
        if (!editable) {
            editText.clearFocus();
        }
    }

    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view, view.getWindowToken());
    }

    public static void hideKeyboard(Activity activity) {
        hideInput(activity);
    }

    public static void hideKeyboard(Context context, View view, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showInput(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * true when the focused view is an EditText and the touch falls outside it.
     */
    public static boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        return !(event.getX() > left && event.getX() < left + view.getWidth()
                && event.getY() > top && event.getY() < top + view.getHeight());
    }

    /**
     * Independent copies of the list's beans (through their JSON properties).
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        Class<T> clazz = (Class<T>) list.get(0).getClass();
        return new ArrayList<>(JSON.parseArray(JSON.toJSONString(list), clazz));
    }

    /**
     * Rejects the underscore character.
     */
    public static InputFilter underlineFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                return text.contains("_") ? text.replace("_", "") : null;
            }
        };
    }

    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getReleaseVerson() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }
}
