/*
 * Shows toasts through the application context, with a short or long duration.
 */
package com.brinoza.xiaoxiniu.nim.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String text) {
        // The application context keeps the toast from holding a reference to a screen that may be
        // closing.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textRes) {
        // Resolves the resource through the given context, then uses the string overload.
        showToast(context, context.getString(textRes));
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
