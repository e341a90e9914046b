/*
 * Runnable that calls AnalyticsTracker.onCreate again with its saved context, to retry a create
 * made before analytics started.
 */
package com.zenlanor.cma.clauncher.c;

import android.content.Context;

/**
 * 未初始化时延迟重试 AnalyticsTracker.onCreate
 */
final class DelayedCreateTask implements Runnable {
    private final Context context;

    DelayedCreateTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AnalyticsTracker.onCreate(context);
    }
}
