/*
 * Stand-in for the analytics SDK's store, outside code that no package registry serves: the
 * values of one analytics instance in the SharedPreferences file prefsName.
 */
package com.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class AnalyticsStore {
    public final String prefsName;

    AnalyticsStore(String prefsName) {
        this.prefsName = prefsName;
    }

    /** Null when there is no context yet. */
    public static SharedPreferences getPreferences(Context context, String name) {
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key) {
        return getPreferences(context, name).getString(key, null);
    }

    public static void putString(Context context, String name, String key, String value) {
        getPreferences(context, name).edit().putString(key, value).commit();
    }

    public static void putLong(Context context, String name, String key, long value) {
        getPreferences(context, name).edit().putLong(key, value).commit();
    }

    /** The app's own version code, 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The SystemClock.uptimeMillis of the last pause, stored as "lst"; 0 before the first. */
    public long getLastPauseTime(Context context) {
        return getPreferences(context, prefsName).getLong("lst", 0L);
    }

    /** The summed duration of the sessions not reported yet. */
    public long getDuration(Context context) {
        return getPreferences(context, prefsName).getLong("dur", 0L);
    }

    public void setDuration(Context context, long duration) {
        putLong(context, prefsName, "dur", duration);
    }
}
