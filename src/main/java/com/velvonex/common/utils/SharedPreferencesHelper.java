/*
 * Static wrapper over one private SharedPreferences file. The instance exists only to carry a
 * Context into init, which stores the handle in a static field. Every static method dereferences
 * that field, so calling one before init throws NullPointerException. Writes use apply, so they
 * change memory at once and reach disk in the background.
 */
package com.velvonex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store, one SharedPreferences file shared by the core and the login plugin.
 * Create it with a context and call init() once; the static methods work from then on.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "velvonex_sdk";

    public static SharedPreferences mSharedPreferences;

    private final Context context;

    public SharedPreferencesHelper(Context context) {
        this.context = context;
    }

    public void init() {
        // Uses the application context, so the handle keeps no Activity. Calling init again
        // reopens the same file.
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under its own type: String, Integer, Boolean, Float or Long; anything else
     * as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // String.valueOf turns a null value into the text "null", so put(key, null) stores
            // that string rather than removing the key. Use remove to delete a key.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads the value of the default's type, or the default when the key is absent.
     */
    public static Object getSharedPreference(String key, Object defaultObject) {
        // The default's type picks the getter, and a key stored under another type makes
        // SharedPreferences throw ClassCastException. A null or String default reads a string, and
        // other types such as Double read their text form.
        if (defaultObject instanceof Integer) {
            return mSharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mSharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mSharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mSharedPreferences.getLong(key, (Long) defaultObject);
        }
        return mSharedPreferences.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
