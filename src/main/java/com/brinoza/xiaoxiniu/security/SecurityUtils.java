/*
 * Builds signed request parameters for HTTP calls. createParams copies the caller's fields into a
 * key-sorted map, adds a timestamp and the user id, signs that map through createSign, then copies
 * every entry plus the sign and any token into HttpParams. The signature is an uppercase MD5 taken
 * twice over sorted key=value pairs, hex-encoded by str2MD5 and byteToHexString.
 */
package com.brinoza.xiaoxiniu.security;

import android.content.Context;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.model.HttpParams;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.application.ZlApplication;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SecurityUtils {

    public static HttpParams createParams(Context context, Map<?, ?> fields) {
        // The class lock makes concurrent callers build their params one at a time.
        synchronized (SecurityUtils.class) {
            // Callers hand in any map of params; a sorted copy gets the added fields.
            TreeMap<Object, Object> map = new TreeMap<Object, Object>(fields);
            //添加时间戳
            map.put("timeStamp", getTimesnap());
            // With no user id, docid is sent as an empty string, so the key is always present and
            // always signed.
            map.put("docid", StringUtils.isNull(User.getInstance().getUserid()) ? "" : User.getInstance().getUserid());
            // The sign is taken before the token is added to params; createSign appends the token
            // to the signed text itself.
            String sign = createSign(context, "APP_SECRET_KEY_PLACEHOLDER", map);
            HttpParams params = new HttpParams();
            for (Object key : map.keySet()) {
                if (key == null) {
                    continue;
                }
                params.put(String.valueOf(key), String.valueOf(map.get(key)));
            }
            params.put("sign", sign);
            if (StringUtils.notNull(User.getInstance().getToken(context))) {
                params.put("token", User.getInstance().getToken(context));
            }
            return params;
        }
    }

    public static int getTimesnap() {
        // Seconds since the epoch, shifted by ZlApplication.timeDiff and then cast to int.
        return (int) ((System.currentTimeMillis() / 1000) + ZlApplication.timeDiff);
    }

    public static String createSign(Context context, String key, TreeMap<Object, Object> treeMap) {
        StringBuilder sb = new StringBuilder();
        for (Object t : treeMap.keySet()) {
            String k = t.toString();
            Object v = treeMap.get(k);
            if (v == null) {
                continue;
            }
            // Keys come in sorted order, so a map {a=1, b=2} gives "a=1&b=2&" before "key=" is
            // appended.
            sb.append(k).append("=").append(v.toString()).append("&");
        }
        sb.append("key=").append(key);
        if (StringUtils.notNull(User.getInstance().getToken(context))) {
            sb.append("&").append("token").append("=").append(User.getInstance().getToken(context));
        }
        // 对第一次摘要加上其末6位和密钥后再次摘要
        String md5 = str2MD5(sb.toString(), "utf-8").toUpperCase();
        // The last six characters of the first digest are appended to it, e.g. "…ABCDEF" becomes
        // "…ABCDEFABCDEF", before the key and a second MD5.
        String ss = md5 + md5.substring(md5.length() - 6, md5.length());
        ss += "APP_SECRET_KEY_PLACEHOLDER";
        return str2MD5(ss, "utf-8").toUpperCase();
    }

    /**
     * 字符串转换成md5
     */
    public static String str2MD5(String str, String charset) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes;
            if (charset == null || "".equals(charset)) {
                bytes = md5.digest(str.getBytes());
            } else {
                bytes = md5.digest(str.getBytes(charset));
            }
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                stringBuffer.append(byteToHexString(b));
            }
            reStr = stringBuffer.toString();
        } catch (Exception e) {
        }
        return reStr;
    }

    private static String byteToHexString(byte bt) {
        int n = bt;
        // Java bytes are signed, so adding 256 maps -1 to 255, which prints as "ff".
        if (n < 0) {
            n += 256;
        }
        // d1 is the high nibble and d2 the low one: 171 gives 10 and 11, so "ab".
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private final static String[] hexDigits = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
}
