/*
 * Stand-in for the analytics SDK's entry point, outside code that no package registry serves:
 * one instance per tag, each with its own store and a reporter that delivers to a local log in
 * place of the analytics server.
 */
package com.analytics;

import android.content.Context;
import android.os.SystemClock;

import com.analytics.log.AnalyticsLog;

import java.util.HashMap;
import java.util.Map;

public final class BoostAnalytics {
    private static final String TAG = "BoostAnalytics";
    private static final String DEFAULT_TAG = "";

    public static Context appContext;
    private static AnalyticsConfig config;
    private static final Map<String, BoostAnalytics> instances = new HashMap<String, BoostAnalytics>();

    public final AnalyticsReporter reporter;
    public final AnalyticsStore store;
    public long resumeTime;
    public long pauseTime;
    /** Set when an event is reported, cleared by the caller once the reporter is flushed. */
    public boolean needsFlush;

    private BoostAnalytics(String tag) {
        reporter = new AnalyticsReporter(config);
        store = new AnalyticsStore(tag.isEmpty() ? "boost_analytics" : "boost_analytics_" + tag);
    }

    public static void setConfig(AnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }

    public static AnalyticsConfig getConfig(Context context) {
        return config;
    }

    /** Drops the instances of an earlier start, so that they take the new config. */
    public static synchronized void prepare() {
        instances.clear();
    }

    public static void configure() {
        AnalyticsLog.debug(TAG, "app key " + config.appKey + ", session timeout " + config.sessionTimeout);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void start() {
        AnalyticsLog.debug(TAG, "started, preferences " + getDefault().store.prefsName);
    }

    public static BoostAnalytics getDefault() {
        return forTag(DEFAULT_TAG);
    }

    public static synchronized BoostAnalytics forTag(String tag) {
        BoostAnalytics analytics = instances.get(tag);
        if (analytics == null) {
            analytics = new BoostAnalytics(tag);
            instances.put(tag, analytics);
        }
        return analytics;
    }

    public void logEvent(String category, String action, String label, int count) {
        logEventFrom(category, action, label, count, "user");
    }

    public void logEventFrom(String category, String action, String label, int count, String from) {
        reporter.report(category, action, label, String.valueOf(count), from, System.currentTimeMillis());
        needsFlush = true;
    }

    /** Logs whether this resume continues the session of the last pause or starts a new one. */
    public void checkSession() {
        long lastPause = pauseTime != 0L ? pauseTime : store.getLastPauseTime(appContext);
        boolean ended = lastPause == 0L || SystemClock.uptimeMillis() - lastPause > config.sessionTimeout;
        AnalyticsLog.debug(TAG, ended ? "new session" : "session goes on");
    }
}
