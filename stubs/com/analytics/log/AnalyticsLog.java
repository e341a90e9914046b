/*
 * Stand-in for the analytics SDK's logger, outside code that no package registry serves: it
 * writes through android.util.Log.
 */
package com.analytics.log;

import android.util.Log;

public final class AnalyticsLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String message) {
        Log.w("AnalyticsLog", message);
    }

    /** message may be null, as an exception's message can be. */
    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
