// Stand-in for the private library's com.gyy.common.utils.ToastUtil (not served anywhere): a
// static toast on the main thread, using the running application as its context.
package com.gyy.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration is in milliseconds (Toast.LENGTH_SHORT/LONG also work); more than 2 seconds shows
     * the long toast.
     */
    public static void show(final String msg, int duration) {
        final int length = duration > 2000 || duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg, length);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(msg, length);
                }
            });
        }
    }

    private static void showNow(String msg, int length) {
        Context context = currentApplication();
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, length);
        toast.show();
    }

    // The app never hands this class a context, so the running Application is looked up.
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
