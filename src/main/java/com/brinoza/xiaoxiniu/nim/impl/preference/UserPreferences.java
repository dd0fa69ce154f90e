package com.brinoza.xiaoxiniu.nim.impl.preference;

/**
 * The user's IM settings. Voice messages play on the loudspeaker: no screen of the app offers
 * the ear-phone switch.
 */
public class UserPreferences {

    private static boolean earPhoneModeEnable = false;

    public static boolean isEarPhoneModeEnable() {
        return earPhoneModeEnable;
    }
}
