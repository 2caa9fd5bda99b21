/*
 * Lazily made singleton over one private preferences file. Getters fall back to defaults, and
 * savers write through apply.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file. One instance per process.
 */
public class SharePreUtil {

    /**
     * Renaming this points to a different file, and settings saved under the old name are no
     * longer seen.
     */
    private static final String PREFERENCES_NAME = "keefit_prefs";

    private static SharePreUtil instance;

    private final SharedPreferences mPreferences;

    private SharePreUtil(Context context) {
        // Uses the application context, so the singleton holds on to no screen.
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads cannot create two instances; the first caller's context
     * decides, and later contexts are ignored.
     */
    public static synchronized SharePreUtil getAppInstance(Context context) {
        if (instance == null) {
            instance = new SharePreUtil(context);
        }
        return instance;
    }

    /**
     * -1 when the key is absent, which for the user id means "no user".
     */
    public long getLongPresByKey(String key) {
        return getLongPresByKey(key, -1L);
    }

    public long getLongPresByKey(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void saveLongPresByKey(String key, long value) {
        // apply updates memory at once and writes to disk later, so a get right after a save sees
        // the new value.
        mPreferences.edit().putLong(key, value).apply();
    }

    public int getIntPresByKey(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void saveIntPresByKey(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * false when the key is absent.
     */
    public boolean getBooleanPresByKey(String key) {
        return getBooleanPresByKey(key, false);
    }

    public boolean getBooleanPresByKey(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void saveBooleanPresByKey(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getStringPresByKey(String key, String defValue) {
        // defValue comes back when the key is absent.
        return mPreferences.getString(key, defValue);
    }

    public void saveStringPresByKey(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void removePreferenceByKey(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
