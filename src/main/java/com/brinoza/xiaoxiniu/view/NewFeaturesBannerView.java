/*
 * Adds nothing to BannerView: both constructors pass straight through, so paging, dots and auto
 * play are the parent's.
 */
package com.brinoza.xiaoxiniu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image banner of the new-features dialog.
 */
public class NewFeaturesBannerView extends BannerView {

    public NewFeaturesBannerView(Context context) {
        super(context);
    }

    public NewFeaturesBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
