// Stand-in for the private library's com.gyy.common.utils.SPUtils (not served anywhere): a
// SharedPreferences wrapper. Writes use apply(), so they are visible to the next read at once.
package com.gyy.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * The app's default preferences file, "<package>_preferences".
     */
    public static SPUtils init(Context context) {
        return init(context, context.getPackageName() + "_preferences");
    }

    public static SPUtils init(Context context, String name) {
        return new SPUtils(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putFloat(key, ((Double) value).floatValue());
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        sp.edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    /**
     * A copy the caller may change and write back; empty when the key is missing.
     */
    public Set<String> getStringSet(String key) {
        return new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
