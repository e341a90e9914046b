/*
 * Runnable that calls AnalyticsTracker.onPause again with its saved context, to retry a pause made
 * before analytics started.
 */
package com.zenlanor.cma.clauncher.c;

import android.content.Context;

/**
 * 未初始化时延迟重试 AnalyticsTracker.onPause
 */
final class DelayedPauseTask implements Runnable {
    private final Context context;

    DelayedPauseTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AnalyticsTracker.onPause(context);
    }
}
