/*
 * Robolectric tests for AnalyticsTracker and BoostManager. Delivered events are read back as log
 * lines under the tag AnalyticsReporter, and time moves forward through the main Looper's shadow
 * clock. Each test begins with no manager, so it can compare calls made before start with calls
 * made after it.
 */
package com.zenlanor.cma.clauncher.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.analytics.AnalyticsStore;
import com.analytics.BoostAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resets the static instance, so no test sees a manager that an earlier test started.
        BoostManager.instance = null;
    }

    private void start() {
        BoostManager.instance = new BoostManager(app, "key", "secret");
    }

    private static void advance(long millis) {
        // idleFor moves the Robolectric clock, SystemClock.uptimeMillis included, and runs the
        // main-thread tasks that fall due, such as delayed retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The lines the reporter delivered since the last call. */
    private static String delivered() {
        // Reports reach the log only on dispatch, so it is forced here; clearing the log
        // afterwards makes each call return only lines that are new since the last call.
        BoostAnalytics.getDefault().reporter.dispatch();
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsReporter")) {
            lines.add(item.msg);
        }
        ShadowLog.clear();
        return String.join("\n", lines);
    }

    @Test
    public void startingAnalyticsInitializesTheDefaultInstance() {
        assertFalse(BoostManager.isInitialized());
        // Before start, getInstance throws IllegalStateException instead of returning null.
        assertThrows(IllegalStateException.class, BoostManager::getInstance);
        start();
        assertTrue(BoostManager.isInitialized());
        assertEquals("key", BoostAnalytics.getDefault().reporter.config.appKey);
    }

    @Test
    public void eventsLoggedBeforeTheStartAreReplayedInOrder() {
        AnalyticsTracker.logEvent("theme", "apply", "first");
        AnalyticsTracker.logEvent("theme", "apply", "second");
        start();
        // Starting alone replays nothing; held events wait for flushPendingEvents.
        assertEquals("", delivered());
        AnalyticsTracker.flushPendingEvents();
        String[] lines = delivered().split("\n");
        assertEquals(2, lines.length);
        // value=1 shows that the three-argument logEvent counts one occurrence.
        assertTrue(lines[0], lines[0].startsWith("key theme/apply label=first value=1 "));
        assertTrue(lines[1], lines[1].startsWith("key theme/apply label=second value=1 "));
    }

    @Test
    public void createReportsActivationOnceAndLaunchAfterTheSessionTimeout() {
        start();
        AnalyticsTracker.onCreate(app);
        String first = delivered();
        assertTrue(first, first.contains("label=ACTIVATE "));
        assertTrue(first, first.contains("label=ACTIVE "));
        // On a first run ACTIVATE and ACTIVE are reported, but no UPDATE, since no earlier version
        // was stored.
        assertFalse(first, first.contains("label=UPDATE "));

        AnalyticsTracker.onPause(app);
        advance(1000);
        // A create 1000 ms after a pause falls well inside the session timeout, 30000 ms by
        // default, so nothing is reported.
        AnalyticsTracker.onCreate(app);
        assertEquals("", delivered());

        AnalyticsTracker.onPause(app);
        // One millisecond past the timeout ends the session, so the next create reports LAUNCH and
        // does not repeat ACTIVATE.
        advance(BoostAnalytics.getConfig(app).sessionTimeout + 1);
        AnalyticsTracker.onCreate(app);
        String launch = delivered();
        assertTrue(launch, launch.contains("label=LAUNCH "));
        assertFalse(launch, launch.contains("ACTIVATE"));
    }

    @Test
    public void createAfterAVersionRiseReportsUpdate() {
        start();
        String prefs = BoostAnalytics.getDefault().store.prefsName;
        int versionCode = AnalyticsStore.getVersionCode(app);
        assertTrue(versionCode > 0);
        // Stores a last version one below the current one, so the next create sees a rise, reports
        // UPDATE and stores the current code under lv.
        AnalyticsStore.getPreferences(app, prefs).edit().putInt("lv", versionCode - 1).commit();
        AnalyticsTracker.onCreate(app);
        assertTrue(delivered().contains("label=UPDATE "));
        assertEquals(versionCode, AnalyticsStore.getPreferences(app, prefs).getInt("lv", 0));
    }

    @Test
    public void createBeforeTheStartIsRetriedAfterEightSeconds() {
        AnalyticsTracker.onCreate(app);
        start();
        // A create made before start is retried 8000 ms later: at 7999 ms nothing has been
        // delivered, and at 8000 ms the activation arrives.
        advance(7999);
        assertEquals("", delivered());
        advance(1);
        assertTrue(delivered().contains("label=ACTIVATE "));
    }

    @Test
    public void pausesAddUpTheDurationThatALateResumeReports() {
        start();
        BoostAnalytics analytics = BoostAnalytics.getDefault();
        AnalyticsTracker.onResume(app);
        advance(5000);
        AnalyticsTracker.onPause(app);
        advance(1000);
        AnalyticsTracker.onResume(app);
        advance(3000);
        AnalyticsTracker.onPause(app);
        // Worked example: 5000 ms resumed, 1000 ms paused, 3000 ms resumed; only the resumed time
        // counts, 5000 + 3000 = 8000, and it is held in the store without being reported.
        assertEquals(8000L, analytics.store.getDuration(app));
        assertEquals("", delivered());

        // After a pause longer than the timeout, the next resume reports the held 8000 as a
        // DURATION event labelled with the package name, then sets the store back to 0.
        advance(analytics.reporter.config.sessionTimeout + 1);
        AnalyticsTracker.onResume(app);
        String lines = delivered();
        assertTrue(lines, lines.contains("__##DURATION##__ label=" + app.getPackageName() + " value=8000 "));
        assertEquals(0L, analytics.store.getDuration(app));
    }
}
