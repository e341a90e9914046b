/*
 * Stand-in for the analytics SDK's configuration, outside code that no package registry serves.
 * The app secret signs uploads to the analytics server; this stand-in delivers to a local log
 * instead, so it keeps only the app key.
 */
package com.analytics;

public final class AnalyticsConfig {
    public final String appKey;
    /** A resume or create later than this many milliseconds after the last pause starts a new session. */
    public long sessionTimeout = 30000L;

    public AnalyticsConfig(String appKey, String appSecret) {
        this.appKey = appKey;
    }
}
