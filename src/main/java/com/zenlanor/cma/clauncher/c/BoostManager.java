/*
 * Sets up the BoostAnalytics library and exposes the process-wide instance that AnalyticsTracker
 * checks before doing any work. The constructor runs setConfig, prepare, configure, init and start
 * in that order but never assigns instance, so isInitialized and getInstance report readiness only
 * after that field is set.
 */
package com.zenlanor.cma.clauncher.c;

import android.content.Context;

import com.analytics.AnalyticsConfig;
import com.analytics.BoostAnalytics;

public final class BoostManager {
    public static BoostManager instance;

    public BoostManager(Context context, String appKey, String appSecret) {
        BoostAnalytics.setConfig(new AnalyticsConfig(appKey, appSecret));
        BoostAnalytics.prepare();
        BoostAnalytics.configure();
        BoostAnalytics.init(context);
        BoostAnalytics.start();
    }

    /**
     * Throws IllegalStateException instead of returning null when the field was never set.
     */
    public synchronized static BoostManager getInstance() {
        if(instance == null) {
            throw new IllegalStateException("Instance should be initialzed first.");
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }
}
