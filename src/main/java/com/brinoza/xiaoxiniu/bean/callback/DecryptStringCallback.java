/*
 * Applies the same envelope handling as the model callbacks but yields the decrypted data text as
 * a plain String. On a "200" reply, data is decrypted with the asset RSA public key and returned
 * as is. Other codes post UI feedback to the main thread and throw, so OkGo treats the call as
 * failed and onError follows. "400" toasts msg, "401"/"403" clears user info and reopens login,
 * and any other code goes to onResultFail.
 */
package com.brinoza.xiaoxiniu.bean.callback;

import android.app.Activity;
import android.content.Intent;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.utils.Util;
import com.lzy.okgo.utils.HttpUtils;
import com.brinoza.xiaoxiniu.activity.LoginActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.security.RSAEncrypt;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class DecryptStringCallback<T> extends com.lzy.okgo.callback.StringCallback {
    /**
     * Context for asset loading, the network check, the exit broadcast and the login screen; the
     * sign-out path returns early if it is null.
     */
    private Activity activity;

    public DecryptStringCallback(Activity activity) {
        this.activity=activity;
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        String result = body.string();
        JSONObject jsonObject = new JSONObject(result);
        // optString gives "" for a missing code and the text of a number. So a numeric 200 matches
        // "200", and a missing code ends in onResultFail with "".
        String code = jsonObject.optString("code");
        final String msg = jsonObject.optString("msg");
        String data = jsonObject.optString("data");
        // Decryption runs only for a "200" code, so an error reply still reaches its code branch.
        if ("200".equals(code)) {
            data = decryptData(data);
        }
        response.close();
        // Example: code "200" with data that StringUtils.notNull rejects skips the return. No
        // other branch matches, so onResultFail("200", msg) runs and the exception follows.
        if ("200".equals(code) && StringUtils.notNull(data)) {
            return data;
        } else {
            if ("400".equals(code)) {
                // Posting keeps the toast on the main thread, while the exception is thrown
                // straight away.
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg,3000);
                    }
                });
                throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
            } else if ("403".equals(code) || "401".equals(code)) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is done when activity is null or Util.isFastClick() is true, yet
                        // the exception below is still thrown.
                        if (activity==null){
                            return;
                        }
                        if (Util.isFastClick()) {
                            return;
                        }
                        // Clears stored user info, broadcasts the exit action to any registered
                        // receivers, then opens LoginActivity flagged isReLogin.
                        User.getInstance().clearUserInfo(activity);
                        Intent removeBadgeIntent = new Intent();
                        removeBadgeIntent.setAction("com.brinoza.xiaoxiniu.exitreceiver");
                        activity.sendBroadcast(removeBadgeIntent);
                        Intent intent=new Intent(activity, LoginActivity.class);
                        intent.putExtra("isReLogin",true);
                        activity.startActivity(intent);
                        ToastUtil.show("您的登录状态已失效，请重新登录",3000);
                    }
                });
                throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
            }else{
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResultFail(code,msg);
                    }
                });
                throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
            }
        }
    }
    /**
     * Reads the PEM key from assets on each call. Only a null result counts as failure here, and
     * its exception leaves convertResponse before any code branch runs.
     */
    private String decryptData(String data) {
        InputStream pemInputStream= RSAEncrypt.getRSAKeyFromAssets(activity,"public_key_1220_2.pem");
        data=RSAEncrypt.decryptByPublicKey(data,pemInputStream);
        if (data==null){
            throw new IllegalStateException("数据解密失败");
        }
        return data;
    }

    /**
     * Fallback, run on the main thread, for codes without their own branch. Override it to react
     * to specific codes instead of showing a plain toast.
     */
    public void onResultFail(String code, String msg) {
        ToastUtil.show(msg,3000);
    }

    /**
     * With the network up, response.code() is the HTTP status. So a reply that failed on its
     * envelope code under HTTP 200 gets no extra toast here, while 500, 429 and 404 each get their
     * own.
     */
    @Override
    public void onError(final com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
        if (!Util.checkNet(activity)) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("请检查网络",3000);
                }
            });
        }else{
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.code()==500){
                        ToastUtil.show("服务器身体抱恙",3000);
                    }else if (response.code()==429){
                        ToastUtil.show("您的操作过于频繁",3000);
                    }else if (response.code()==404){
                        ToastUtil.show("您访问的页面已经离开地球啦！",3000);
                    }
                }
            });
        }

    }
}
