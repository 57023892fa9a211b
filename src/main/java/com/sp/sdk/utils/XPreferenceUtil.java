/*
 * Reads and writes one private SharedPreferences file, choosing the typed accessor from the
 * runtime type of the value or default passed in.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class XPreferenceUtil {
    private static final String NAME = "sp_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer and Boolean defaults select the typed getters. Anything else is cast to String, and
     * a null default returns the stored string or null.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Uses the same type dispatch on write. A null value goes through putString(null), which
     * removes the key.
     */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk asynchronously, without reporting
        // failure.
        editor.apply();
    }
}
