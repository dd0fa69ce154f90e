/*
 * Shows a fixed confirmation with two exits, and both of them close this screen.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;

/**
 * 提交成功: shown after a photo prescription is sent. The photo-prescribing page clears its form
 * when this screen closes; "查看记录" goes on to the list of photo prescriptions.
 */
public class PicPrescribingSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_success_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("拍照开方");
        ((TextView) findViewById(R.id.success_tips_tv)).setText(Html.fromHtml("药方照片已提交<br>电子处方生成时间：每天<font color=\"#db4249\">9:00~21:00</font>，超过当日生成时间，延迟至下个工作日生成。"));
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.finish_btn).setOnClickListener(this);
        findViewById(R.id.history_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            // The title-bar back button and the finish button take the same path, which simply
            // closes the screen.
            case R.id.btn_left:
            case R.id.finish_btn:
                finish();
                break;
            case R.id.history_btn:
                startActivity(new Intent(this, PicPrescribingHistoryListActivity.class));
                // Because this screen finishes after starting the history list, backing out of
                // that list skips this screen.
                finish();
                break;
        }
    }
}
