/*
 * Launches MainActivity under Robolectric with no manager and checks both results of onCreate: one
 * decoded bitmap per preview asset, and analytics started with an activation report.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.c.BoostManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsEveryPreviewAndStartsAnalytics() {
        // Clears the static manager so that onCreate takes the branch that builds it.
        BoostManager.instance = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout previews = activity.findViewById(R.id.previews);
        // Three matches the three preview files that LauncherUtilsTest finds in the assets.
        assertEquals(3, previews.getChildCount());
        for (int i = 0; i < previews.getChildCount(); i++) {
            ImageView image = (ImageView) previews.getChildAt(i);
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        assertTrue(BoostManager.isInitialized());
        // The trailing space makes the match stop at the end of the label, so a longer label such
        // as ACTIVATED would not count.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsReporter").stream()
                .anyMatch(item -> item.msg.contains("label=ACTIVATE ")));
    }
}
