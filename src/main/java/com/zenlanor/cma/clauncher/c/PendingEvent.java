/*
 * Holds the arguments of one event logged before analytics started, unchanged until
 * flushPendingEvents replays it; the tracker test checks that replay keeps the order of logging.
 */
package com.zenlanor.cma.clauncher.c;

/**
 * 初始化前记录的事件，等待 flushPendingEvents 重放
 */
final class PendingEvent {
    final String tagName;
    final String category;
    final String actionId;
    final String userTag;
    final int count;
    final int priority;

    PendingEvent(String tagName, String category, String actionId, String userTag, int count, int priority) {
        this.tagName = tagName;
        this.category = category;
        this.actionId = actionId;
        this.userTag = userTag;
        this.count = count;
        this.priority = priority;
    }
}
