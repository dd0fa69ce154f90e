package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;

/**
 * 厂家备注: the whole of the pharmacy's notes for the current prescription, passed as "content"
 * by the prescribing page, where the line is cut short.
 */
public class FactoryRemarkActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.factory_remark_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("厂家备注");
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.remark_content_tv)).setText(StringUtils.isNull(content) ? "暂无备注" : content);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
