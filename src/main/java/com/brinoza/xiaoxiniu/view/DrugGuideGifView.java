package com.brinoza.xiaoxiniu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Guide banner of the drug guide dialog; Glide plays the GIF drawables it is given.
 */
public class DrugGuideGifView extends BannerView {

    public DrugGuideGifView(Context context) {
        super(context);
    }

    public DrugGuideGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
