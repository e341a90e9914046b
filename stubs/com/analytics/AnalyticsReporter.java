/*
 * Stand-in for the analytics SDK's reporter, outside code that no package registry serves: it
 * queues events and, in place of the analytics server, delivers them to a local sink, one
 * AnalyticsLog line per event under the tag "AnalyticsReporter".
 */
package com.analytics;

import com.analytics.log.AnalyticsLog;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsReporter {
    public final AnalyticsConfig config;
    private final List<String> queue = new ArrayList<String>();

    AnalyticsReporter(AnalyticsConfig config) {
        this.config = config;
    }

    public synchronized void report(String category, String action, String label, String value, String from,
                                    long time) {
        queue.add(category + "/" + action + " label=" + label + " value=" + value + " from=" + from
                + " time=" + time);
    }

    public synchronized void dispatch() {
        for (String event : queue) {
            AnalyticsLog.debug("AnalyticsReporter", config.appKey + " " + event);
        }
        queue.clear();
    }

    public void flush() {
        dispatch();
    }
}
