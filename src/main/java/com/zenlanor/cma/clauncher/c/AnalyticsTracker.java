/*
 * Bridges app lifecycle callbacks and custom events to the BoostAnalytics library once
 * BoostManager holds an instance. Before that, events are kept in a static concurrent queue that
 * flushPendingEvents replays, and onCreate, onResume and onPause post delayed tasks on the main
 * thread instead of running. onPause and onResume work through stored values: onPause saves the
 * pause time and adds the foreground time to a stored total, and onResume reports that total once
 * the gap since the last pause exceeds the session timeout. onCreate logs system events for
 * activation, version updates, launches and the first start of each day.
 */
package com.zenlanor.cma.clauncher.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.analytics.AnalyticsStore;
import com.analytics.BoostAnalytics;
import com.analytics.log.AnalyticsLog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AnalyticsTracker {
    /**
     * Holds events recorded before initialization; the concurrent queue lets any thread add while
     * flushPendingEvents drains it.
     */
    private static ConcurrentLinkedQueue<PendingEvent> pendingEvents = new ConcurrentLinkedQueue<PendingEvent>();
    /**
     * Bound to the main looper, so the delayed lifecycle tasks run on the main thread whichever
     * thread made the call.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void flushPendingEvents() {
        // Does nothing until initialized; then drains in insertion order, each event going back
        // through recordEvent, which now logs it directly.
        if (BoostManager.isInitialized()) {
            while (!pendingEvents.isEmpty()) {
                PendingEvent event = pendingEvents.poll();
                recordEvent(event.tagName, event.category, event.actionId, event.userTag, event.count,
                        event.priority);
            }
        }
    }

    public static void onCreate(Context context) {
        if (BoostManager.isInitialized()) {
            BoostManager.getInstance();
            BoostAnalytics analytics = BoostAnalytics.getDefault();
            AnalyticsLog.debug("BelugaBoostAnalytics", "onCreate ...");
            AnalyticsLog.debug("BelugaBoostAnalytics",
                    "sending system events for " + analytics.reporter.config.appKey);
            // 首次启动时上报激活事件
            SharedPreferences activatePrefs = AnalyticsStore.getPreferences(BoostAnalytics.appContext,
                    analytics.store.prefsName);
            // The "ia" flag limits ACTIVATE to the first call; if the preferences object is null
            // the flag cannot be saved, so ACTIVATE is logged on each call.
            if (activatePrefs == null || !activatePrefs.getBoolean("ia", false)) {
                analytics.logEventFrom("__##BELUGA##__", "__##ACTIVATE##__", "ACTIVATE", 1, "system");
                SharedPreferences prefs = AnalyticsStore.getPreferences(BoostAnalytics.appContext,
                        analytics.store.prefsName);
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ia", true);
                    editor.commit();
                }
            }
            // 版本号增大时上报更新事件
            int versionCode = AnalyticsStore.getVersionCode(BoostAnalytics.appContext);
            SharedPreferences versionPrefs = AnalyticsStore.getPreferences(BoostAnalytics.appContext,
                    analytics.store.prefsName);
            int lastVersion;
            if (versionPrefs == null) {
                lastVersion = 0;
            } else {
                lastVersion = versionPrefs.getInt("lv", 0);
            }
            // UPDATE needs a previously stored version: a first run stores lv but reports nothing;
            // stored 12 and current 13 logs UPDATE, stored 13 and current 13 does not.
            if (lastVersion != 0 && versionCode > lastVersion) {
                analytics.logEventFrom("__##BELUGA##__", "__##UPDATE##__", "UPDATE", 1, "system");
            }
            // A non-positive version code is never stored, so the previous lv stays in place.
            if (versionCode > 0) {
                SharedPreferences prefs = AnalyticsStore.getPreferences(BoostAnalytics.appContext,
                        analytics.store.prefsName);
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("lv", versionCode);
                    editor.commit();
                }
            }
            long lastPauseTime = analytics.store.getLastPauseTime(BoostAnalytics.appContext);
            long sessionTimeout = BoostAnalytics.getConfig(BoostAnalytics.appContext).sessionTimeout;
            // LAUNCH fires when more than sessionTimeout ms of uptime separate now from the stored
            // pause time; e.g. pause at 100000, now 200000, timeout 30000 gives a gap of 100000
            // and a LAUNCH.
            if (SystemClock.uptimeMillis() - lastPauseTime > sessionTimeout) {
                analytics.logEventFrom("__##BELUGA##__", "__##LAUNCH##__", "LAUNCH", 1, "system");
            }
            // 每天首次启动时上报活跃事件
            String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    .format(new Date(System.currentTimeMillis()));
            // Today's yyyyMMdd string, in the default time zone, is compared with the stored "lad"
            // value, so ACTIVE is logged at most once per calendar day.
            if (!today.equalsIgnoreCase(AnalyticsStore.getString(BoostAnalytics.appContext,
                    analytics.store.prefsName, "lad"))) {
                analytics.logEventFrom("__##BELUGA##__", "__##ACTIVE##__", "ACTIVE", 1, "system");
                if (!TextUtils.isEmpty(today)) {
                    AnalyticsStore.putString(BoostAnalytics.appContext, analytics.store.prefsName, "lad", today);
                }
            }
            analytics.reporter.dispatch();
        } else {
            // 未初始化时延迟重试
            mainHandler.postDelayed(new DelayedCreateTask(context), 8000);
        }
    }

    /**
     * 使用默认统计实例记录事件
     */
    public static void logEvent(String type, String label, String value) {
        // Uses no tag, a count of 1 and Priority.DEFAULT, so the event goes to the default
        // instance.
        recordEvent(null, type, label, value, 1, Priority.DEFAULT);
    }

    private static void recordEvent(String tagName, String category, String actionId, String userTag, int n,
                                    int priority) {
        if (BoostManager.isInitialized()) {
            // mode is set to Mode.ONE just before the check, so the logging branch always runs
            // once initialized.
            int mode = Mode.ONE;
            BoostManager.getInstance();
            if (mode == Mode.ONE) {
                // A null or empty tagName goes to the default instance; any other tag goes to the
                // instance returned by forTag.
                if (TextUtils.isEmpty(tagName)) {
                    BoostAnalytics.getDefault().logEvent(category, actionId, userTag, n);
                } else {
                    BoostAnalytics.forTag(tagName).logEvent(category, actionId, userTag, n);
                }
            }
        } else {
            // Before initialization every argument is kept, so flushPendingEvents can replay the
            // call unchanged.
            pendingEvents.add(new PendingEvent(tagName, category, actionId, userTag, n, priority));
        }
    }

    public static void onResume(Context context) {
        if (BoostManager.isInitialized()) {
            BoostManager.getInstance();
            BoostAnalytics analytics = BoostAnalytics.getDefault();
            AnalyticsLog.debug("BelugaBoostAnalytics", "onResume ...");
            analytics.checkSession();
            analytics.resumeTime = SystemClock.uptimeMillis();
            AnalyticsLog.debug("BelugaBoostAnalytics", "resume time: " + analytics.resumeTime);
            // pauseTime is 0 when no onPause has run in this process, so the persisted pause time
            // from an earlier run is used for the gap.
            if (analytics.pauseTime == 0L) {
                analytics.pauseTime = analytics.store.getLastPauseTime(BoostAnalytics.appContext);
            }
            AnalyticsLog.debug("BelugaBoostAnalytics", "last pause time: " + analytics.pauseTime);
            if (analytics.pauseTime > 0L) {
                long gap = analytics.resumeTime - analytics.pauseTime;
                AnalyticsLog.debug("BelugaBoostAnalytics", "gap time: " + gap);
                // 间隔超过会话时长时上报上一次会话的时长
                if (gap > BoostAnalytics.getConfig(context).sessionTimeout) {
                    long duration = analytics.store.getDuration(BoostAnalytics.appContext);
                    AnalyticsLog.debug("BelugaBoostAnalytics", "duration = " + duration);
                    if (duration > 0L) {
                        long lastPauseTime = analytics.store.getLastPauseTime(BoostAnalytics.appContext);
                        analytics.reporter.report("__##BELUGA##__", "__##DURATION##__",
                                BoostAnalytics.appContext.getPackageName(), String.valueOf(duration), "system",
                                lastPauseTime);
                        analytics.store.setDuration(BoostAnalytics.appContext, 0L);
                    }
                }
            }
        } else {
            mainHandler.postDelayed(new DelayedResumeTask(context), 8000);
        }
    }

    public static void onPause(Context context) {
        if (BoostManager.isInitialized()) {
            BoostManager.getInstance();
            BoostAnalytics analytics = BoostAnalytics.getDefault();
            AnalyticsLog.debug("BelugaBoostAnalytics", "onPause ...");
            // needsFlush is cleared only after a successful flush, so a failed flush is tried
            // again at the next pause.
            if (analytics.needsFlush) {
                try {
                    analytics.reporter.flush();
                    analytics.needsFlush = false;
                } catch (Exception e) {
                    AnalyticsLog.error("BelugaBoostAnalytics", e.getMessage());
                }
            }
            analytics.pauseTime = SystemClock.uptimeMillis();
            AnalyticsLog.debug("BelugaBoostAnalytics", "pause time: " + analytics.pauseTime);
            // Stored as "lst"; onResume reads it back through getLastPauseTime.
            AnalyticsStore.putLong(context, analytics.store.prefsName, "lst", analytics.pauseTime);
            // resumeTime 0 means onResume has not run in this process, so no duration is measured
            // and the stored total stays unchanged.
            if (analytics.resumeTime == 0L) {
                AnalyticsLog.warn("resume time == 0 !!! onResume() is not called before onPause()");
            } else {
                AnalyticsLog.debug("BelugaBoostAnalytics", "resume time: " + analytics.resumeTime);
                // Clamped at 0 so a pause earlier than the resume cannot lower the total; e.g.
                // resume 1000 and pause 61000 add 60000 ms.
                long duration = Math.max(analytics.pauseTime - analytics.resumeTime, 0L);
                AnalyticsLog.debug("BelugaBoostAnalytics", "duration: " + duration);
                long storedDuration = analytics.store.getDuration(context);
                // Durations add up across pauses until onResume reports them and resets the total
                // to 0.
                analytics.store.setDuration(context, duration + storedDuration);
            }
        } else {
            // As in onCreate and onResume, a DelayedPauseTask is posted to run 8000 ms later on
            // the main thread.
            mainHandler.postDelayed(new DelayedPauseTask(context), 8000);
        }
    }

}
