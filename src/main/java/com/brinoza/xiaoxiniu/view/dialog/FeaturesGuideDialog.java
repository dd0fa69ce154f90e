package com.brinoza.xiaoxiniu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.R;

/**
 * Full-screen guide over the prescribing screen, shown the first time it opens: one picture per
 * step, the button moves to the next and closes the guide after the last.
 */
public class FeaturesGuideDialog extends Dialog {

    private static final int[] GUIDE_IMAGES = {R.drawable.features_guide1, R.drawable.features_guide2, R.drawable.features_guide3};

    private int step = 0;

    public FeaturesGuideDialog(Activity context) {
        super(context, R.style.features_guide_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.features_guide_layout);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView guideIv = findViewById(R.id.guide_iv);
        TextView nextBtn = findViewById(R.id.next_btn);
        guideIv.setImageResource(GUIDE_IMAGES[0]);
        nextBtn.setOnClickListener(v -> {
            step++;
            if (step >= GUIDE_IMAGES.length) {
                dismiss();
                return;
            }
            guideIv.setImageResource(GUIDE_IMAGES[step]);
            if (step == GUIDE_IMAGES.length - 1) {
                nextBtn.setText("我知道了");
            }
        });
    }
}
