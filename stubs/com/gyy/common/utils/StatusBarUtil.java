// Stand-in for the private library's com.gyy.common.utils.StatusBarUtil (not served anywhere):
// status bar colour, dark icons, translucent bar over the content and bar heights.
package com.gyy.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class StatusBarUtil {

    /**
     * Darkening used by setColor(Activity, int), so white icons stay readable on a light colour.
     */
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    // Views already pushed down by the status bar height.
    private static final Set<View> offsetViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * The status bar shows color darkened by alpha (0 keeps the colour, 255 is black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    public static void setLightMode(Activity activity) {
        setLightMode(activity, true);
    }

    /**
     * Dark status bar icons (from Android 6.0 on) when light is true, white icons otherwise.
     */
    public static void setLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * The content is laid out under the status bar, which is black at the given alpha.
     */
    public static void setTranslucent(Activity activity, int alpha) {
        layoutUnderStatusBar(activity, alpha);
    }

    /**
     * Like setTranslucent; needOffsetView (a title bar) is moved down once by the status bar
     * height so it sits below the bar.
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        layoutUnderStatusBar(activity, alpha);
        if (needOffsetView != null) {
            addStatusBarOffset(activity, needOffsetView);
        }
    }

    /**
     * Adds the status bar height to the view's top margin, once per view.
     */
    public static void addStatusBarOffset(Activity activity, View view) {
        if (offsetViews.contains(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(params);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        offsetViews.add(view);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static void layoutUnderStatusBar(Activity activity, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
