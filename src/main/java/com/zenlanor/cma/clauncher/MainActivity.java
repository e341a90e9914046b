/*
 * Starts analytics on the first creation and shows one image per theme preview found in the
 * assets. onCreate builds the shared BoostManager only when none exists, then replays the events
 * held from before that start, reports the create and fills the previews row. onResume and onPause
 * pass the lifecycle on to AnalyticsTracker.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.b.LauncherUtils;
import com.zenlanor.cma.clauncher.c.AnalyticsTracker;
import com.zenlanor.cma.clauncher.c.BoostManager;

/**
 * 启动入口：初始化统计并展示主题预览图
 */
public final class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager lives in a static field, so a recreated activity reuses it and does not
        // start analytics again.
        if (!BoostManager.isInitialized()) {
            BoostManager.instance = new BoostManager(getApplicationContext(),
                    getString(R.string.analytics_app_key), getString(R.string.analytics_app_secret));
        }
        // Runs only after the manager exists, because held events are replayed only once analytics
        // has started.
        AnalyticsTracker.flushPendingEvents();
        AnalyticsTracker.onCreate(this);

        setContentView(R.layout.activity_main);
        LinearLayout previews = findViewById(R.id.previews);
        String[] names = LauncherUtils.listPreviewNames(this);
        if (names != null) {
            for (String name : names) {
                ImageView image = new ImageView(this);
                // A name that does not decode gives null, which leaves that ImageView empty.
                image.setImageBitmap(LauncherUtils.loadAssetBitmap(this, "preview/" + name));
                previews.addView(image);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        AnalyticsTracker.onPause(this);
        super.onPause();
    }
}
