/*
 * Second step of account cancellation: collects real name, ID card number and an SMS code and
 * posts them to the server. The send button posts name and ID card to request a code; on success
 * it starts a countdown thread that sends one message per second to SmscodeHandler, which shows
 * the remaining seconds and disables the button until the count ends. Countdown state lives in
 * static fields shared by all instances, and countDownId lets a newer countdown stop an older
 * thread. Parameters are wrapped by SecurityUtils.createParams before each post.
 */
package com.brinoza.xiaoxiniu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public class DestoryVerifyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.destory_verify_layout;
    }

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.real_name_et)
    EditText realNameEt;
    @BindView(R.id.idcard_et)
    EditText idcardEt;
    @BindView(R.id.sms_code_et)
    EditText smsCodeEt;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.destory_btn)
    TextView destoryBtn;

    //获取验证码
    private static final int SMSBTN_COUNTDOWN = 0;
    //未获取验证码或获取倒计时结束
    private static final int SMSBTN_NORMAL = 1;
    /**
     * Written by the countdown thread and onSuccess under the class lock, read by the handler;
     * volatile so each thread sees the other's updates.
     */
    private static volatile int remainingTime = 60;
    /**
     * Cleared by the handler when the count ends, which also stops any loop still running.
     */
    private static volatile boolean isRun = true;
    // Incremented for each new countdown; a thread whose number is no longer current stops.
    private static volatile int countDownId = 0;
    /**
     * Built with the activity on the main thread, so its messages are handled there.
     */
    private SmscodeHandler handler = new SmscodeHandler(this);

    @Override
    protected void initData() {
        title.setText("账户注销");
    }

    @OnClick({R.id.btn_left, R.id.destory_btn, R.id.send_btn})
    public void onClick(View view) {
        if (isFastClick()) return;
        int id = view.getId();
        switch (id) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.destory_btn:
                destoryAccount();
                break;
            case R.id.send_btn:
                getSmsCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        String realName = realNameEt.getText().toString().trim();
        String idcard = idcardEt.getText().toString().trim();
        // Name and ID card are both required before a code is requested.
        if (StringUtils.isNull(realName)) {
            showToast("请输入真实姓名");
            return;
        }
        if (StringUtils.isNull(idcard)) {
            showToast("请输入身份证号");
            return;
        }
        smsCodeEt.requestFocus();
        showLoadingDialog();
        // A TreeMap keeps its keys sorted, so createParams gets them in a stable order.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("name", realName);
        treeMap.put("id_card", idcard);
        PostRequest<String> request = OkGo.<String>post("https://app.example/app/user/get-cancel-code")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                showToast("验证码已发送");
                // Bumping countDownId makes any running thread exit at its next check; time and
                // isRun are reset so the new thread starts from 60.
                synchronized (DestoryVerifyActivity.class) {
                    countDownId++;
                    remainingTime = 60;
                    isRun = true;
                }
                countDown();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }

            @Override
            public void onResultFail(String code, String msg) {
                super.onResultFail(code, msg);
                dismissDialog();

            }
        });
    }

    private void destoryAccount() {
        String realName = realNameEt.getText().toString().trim();
        String idcard = idcardEt.getText().toString().trim();
        String smsCode = smsCodeEt.getText().toString().trim();
        if (StringUtils.isNull(realName)) {
            showToast("请输入真实姓名");
            return;
        }
        if (StringUtils.isNull(idcard)) {
            showToast("请输入身份证号");
            return;
        }
        // All three fields are required; the code is posted with the same name and ID card.
        if (StringUtils.isNull(smsCode)) {
            showToast("请输入验证码");
            return;
        }
        showLoadingDialog();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("name", realName);
        treeMap.put("id_card", idcard);
        treeMap.put("code", smsCode);
        PostRequest<String> request = OkGo.<String>post("https://app.example/app/user/cancel")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    private void countDown() {
        // The thread keeps the id that is current when it starts. From 60 it sends 60 ticks, one
        // per second, until remainingTime reaches 0 and SMSBTN_NORMAL re-enables the button.
        final int id = countDownId;
        new Thread(() -> {
            try {
                while (isRun && id == countDownId) {
                    if (isEnd(remainingTime)) {
                        Message msg = new Message();
                        msg.what = SMSBTN_COUNTDOWN;
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                        synchronized (DestoryVerifyActivity.class) {
                            // Decrements only if no newer countdown has reset the time meanwhile,
                            // so a stale thread cannot shorten the new count.
                            if (id == countDownId) remainingTime--;
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = SMSBTN_NORMAL;
                        handler.sendMessage(msg);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * True while time remains; the loop ticks while this holds.
     */
    private boolean isEnd(int time) {
        return time > 0;
    }

    static class SmscodeHandler extends Handler {
        /**
         * Weak, so pending messages do not keep a finished activity alive.
         */
        WeakReference<DestoryVerifyActivity> weakReference;

        public SmscodeHandler(DestoryVerifyActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DestoryVerifyActivity activity = weakReference.get();
            switch (msg.what) {
                case SMSBTN_COUNTDOWN:
                    // Shows remainingTime as it is when the message is handled.
                    activity.sendBtn.setText(remainingTime + "s");
                    activity.sendBtn.setTextColor(weakReference.get().getResources().getColor(R.color._999));
                    activity.sendBtn.setClickable(false);
                    break;
                case SMSBTN_NORMAL:
                    // Clearing isRun ends the countdown loop, and the button can be tapped again.
                    isRun = false;
                    activity.sendBtn.setText("获取验证码");
                    activity.sendBtn.setTextColor(weakReference.get().getResources().getColor(R.color._0f85e8));
                    activity.sendBtn.setClickable(true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
