/*
 * Wraps one private preferences file shared by every instance. Each getter returns the stored
 * value or the given default. Each setter opens an editor, writes one key and commits.
 */
package com.valrerex.birthdayvideomaker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store. Writes are committed at once, so the next read sees them.
 */
public class SharedPrefs {
    /**
     * All instances open this same file, so a value written through one instance is read through
     * any other.
     */
    private static final String PREFS_NAME = "birthday_video_maker_prefs";
    private SharedPreferences sharedPreferences;

    public SharedPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes to disk before returning, so a call on the main thread waits for the
        // write.
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        // A key saved with another type makes this throw ClassCastException instead of returning
        // the default.
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * Tells a missing key apart from one stored with a value equal to the default.
     */
    public boolean containsKey(String key) {
        return sharedPreferences.contains(key);
    }
}
