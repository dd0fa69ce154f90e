// Stand-in for the BJCA (YWX) signing SDK: an in-process device holding one certificate that signs what it is given.
package cn.org.bjca.sdk.core.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The device starts with a certificate (existsCert is true) for the holder named by the system
 * property bjca.openid, valid for bjca.certDays days (365 unless set). The key pair is made once
 * per process. Results reach the listener on the main looper as JSON: status "0" for success,
 * "1001" when there is no certificate, "1002" when it has expired.
 */
public class BJCASDK {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static BJCASDK instance;

    private KeyPair keyPair;
    private boolean hasCert = true;
    private String openId = System.getProperty("bjca.openid", "ywx-openid-1001");
    private String phone = "";
    private Date endTime = new Date(System.currentTimeMillis() + certDays() * DAY_MILLIS);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized BJCASDK getInstance() {
        if (instance == null) {
            instance = new BJCASDK();
        }
        return instance;
    }

    public boolean existsCert(Context context) {
        return hasCert;
    }

    public void clearCert(Context context) {
        hasCert = false;
    }

    public void getUserInfo(Context context, String clientId, YWXListener listener) {
        try {
            if (!hasCert) {
                answer(listener, noCert());
                return;
            }
            JSONObject result = result("0", "获取成功");
            result.put("openId", openId);
            result.put("phone", phone);
            result.put("clientId", clientId);
            result.put("endTime", format(endTime));
            result.put("nowTime", format(new Date()));
            answer(listener, result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Downloads a new certificate for the given phone, valid from now.
     */
    public void certDown(Context context, String clientId, String phone, YWXListener listener) {
        this.phone = phone == null ? "" : phone;
        hasCert = true;
        endTime = new Date(System.currentTimeMillis() + certDays() * DAY_MILLIS);
        answer(listener, result("0", "证书下载成功"));
    }

    /**
     * Renews the existing certificate from now.
     */
    public void certUpdate(Context context, String clientId, YWXListener listener) {
        if (!hasCert) {
            answer(listener, noCert());
            return;
        }
        endTime = new Date(System.currentTimeMillis() + certDays() * DAY_MILLIS);
        answer(listener, result("0", "证书更新成功"));
    }

    /**
     * Signs each unique id with SHA256withRSA; the signatures come back Base64 in "data".
     */
    public void sign(Context context, String clientId, List<String> uniqueIds, YWXListener listener) {
        if (!hasCert) {
            answer(listener, noCert());
            return;
        }
        if (endTime.before(new Date())) {
            answer(listener, result("1002", "证书已过期，请更新证书"));
            return;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyPair().getPrivate());
            JSONArray data = new JSONArray();
            for (String uniqueId : uniqueIds) {
                signature.update(uniqueId.getBytes("UTF-8"));
                JSONObject item = new JSONObject();
                item.put("uniqueId", uniqueId);
                item.put("signature", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
                data.put(item);
            }
            JSONObject result = result("0", "签名成功");
            result.put("data", data);
            answer(listener, result);
        } catch (Exception e) {
            answer(listener, result("1003", "签名失败：" + e.getMessage()));
        }
    }

    private synchronized KeyPair keyPair() throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    private static long certDays() {
        return Long.parseLong(System.getProperty("bjca.certDays", "365"));
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static JSONObject noCert() {
        return result("1001", "证书不存在，请先下载证书");
    }

    private static JSONObject result(String status, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private void answer(final YWXListener listener, final JSONObject result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.callback(result.toString());
            }
        });
    }
}
