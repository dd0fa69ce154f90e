/*
 * First step of account cancellation: a toggle must be switched on before the next button leads to
 * DestoryVerifyActivity. The toggle state lives only in isCheck, which drives both the toggle icon
 * and the next button's background. A separate button opens a web page in CustomWebView.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.view.CustomWebView;

public class DestoryAccountActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.destory_account_layout;
    }

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.protocol_select_icon)
    View protocolSelectIcon;
    @BindView(R.id.next_btn)
    TextView nextBtn;

    /**
     * Starts false, so the next button does nothing until the toggle is tapped once; each tap
     * flips it.
     */
    private boolean isCheck;

    @Override
    protected void initData() {
        title.setText("账户注销");
    }

    @OnClick({R.id.btn_left, R.id.destory_account_protocol_btn, R.id.next_btn, R.id.protocol_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.destory_account_protocol_btn:
                isCheck = !isCheck;
                protocolSelectIcon.setBackgroundResource(isCheck ? R.drawable.default_radio_current_icon : R.drawable.default_radio_normal_icon);
                nextBtn.setBackgroundResource(isCheck ? R.drawable.circle_dc6142_22_bg : R.drawable.circle_e1e2e5_4_bg);
                break;
            case R.id.next_btn:
                // Only this case is guarded against fast repeat taps.
                if (isFastClick()) return;
                if (isCheck) {
                    startActivity(new Intent(this, DestoryVerifyActivity.class));
                }
                break;
            case R.id.protocol_btn:
                Intent intent1 = new Intent(this, CustomWebView.class);
                // An empty title is passed along with a fixed URL.
                intent1.putExtra("title", "");
                intent1.putExtra("url", "https://app.example/user/cancel-protocol");
                startActivity(intent1);
                break;
        }
    }
}
