// Stand-in for the private library's com.gyy.common.utils.DeviceIdUtil (not served anywhere): a
// stable id for this device, sent as a request header.
package com.gyy.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdUtil {

    /**
     * The device's ANDROID_ID; when it has none, an id derived from the build properties.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        String info = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
    }
}
