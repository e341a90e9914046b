package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.b.LauncherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=Start`. It launches
 * MainActivity, pauses and resumes it once, and prints the previews shown and the log lines,
 * among them the analytics events the stand-in reporter delivered (tag AnalyticsReporter).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        // Sends all log output, including the AnalyticsReporter lines, to standard output so the
        // run prints it.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();
        LinearLayout previews = controller.get().findViewById(R.id.previews);
        // Relies on this call returning the names in the same order as it did in MainActivity, so
        // names[i] labels child i.
        String[] names = LauncherUtils.listPreviewNames(controller.get());
        for (int i = 0; i < previews.getChildCount(); i++) {
            // A preview whose bitmap is null would end the run with an exception here.
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) previews.getChildAt(i)).getDrawable()).getBitmap();
            System.out.println("preview " + names[i] + ": " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }
}
