/*
 * Wraps a focusable PopupWindow sized to its content view. PopupWindowBuilder writes the settings
 * into the instance, and create() calls build, which makes the PopupWindow. The constructor is
 * private, so the show methods are reached only after that. Each show dims the hosting activity's
 * window to bgDarkAlpha when dimming is on, and the dismiss listener set in build puts the alpha
 * back to 1.
 */
package com.brinoza.xiaoxiniu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a content view, built with PopupWindowBuilder. It closes on a touch outside;
 * with enableBackgroundDark the activity behind is dimmed to bgDarkAlpha while it shows.
 */
public class CustomPopWindow {

    private final Context context;
    private View contentView;
    /**
     * -1 means no animation style was set, so build leaves the PopupWindow's default.
     */
    private int animationStyle = -1;
    private boolean enableBackgroundDark;
    /**
     * Window alpha while the popup shows, from 0 (transparent) to 1 (opaque); 0.7 unless
     * setBgDarkAlpha changes it.
     */
    private float bgDarkAlpha = 0.7f;
    private PopupWindow popupWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    private CustomPopWindow build() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup was closed, whether by an outside touch
                // or by dissmiss.
                setBackgroundAlpha(1f);
            }
        });
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        setBackgroundAlpha(bgDarkAlpha);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        setBackgroundAlpha(bgDarkAlpha);
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        // Does nothing if the popup was never built or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setBackgroundAlpha(float alpha) {
        // Only an Activity has a window to dim; with any other context, or with dimming off, this
        // does nothing.
        if (enableBackgroundDark && context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow customPopWindow;

        public PopupWindowBuilder(Context context) {
            customPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            customPopWindow.contentView = view;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            customPopWindow.animationStyle = animationStyle;
            return this;
        }

        /**
         * 弹出时背景是否变暗
         */
        public PopupWindowBuilder enableBackgroundDark(boolean enable) {
            customPopWindow.enableBackgroundDark = enable;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            customPopWindow.bgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            // Settings must be made before this call, because build reads them once when it
            // creates the PopupWindow.
            return customPopWindow.build();
        }
    }
}
