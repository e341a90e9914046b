/*
 * Runnable that calls AnalyticsTracker.onResume again with its saved context, to retry a resume
 * made before analytics started.
 */
package com.zenlanor.cma.clauncher.c;

import android.content.Context;

/**
 * 未初始化时延迟重试 AnalyticsTracker.onResume
 */
final class DelayedResumeTask implements Runnable {
    private final Context context;

    DelayedResumeTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AnalyticsTracker.onResume(context);
    }
}
