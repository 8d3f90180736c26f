/*
 * Stores and reads string settings in the app's default SharedPreferences file, fetching that file
 * afresh on each call.
 */
package com.ralnetra.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String settings in the default shared preferences.
 */
public class SettingHelper {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setEditor(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    public static String getSharedPreferences(Context context, String key, String defValue) {
        // Returns defValue when the key is missing; a non-string value under the key throws
        // ClassCastException.
        return getPreferences(context).getString(key, defValue);
    }
}
