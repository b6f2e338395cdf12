/*
 * Holds five separate unread counters as public ints with plain getters and setters. There is no
 * total field, so callers add the counters themselves: for example, counts of 2, 0, 5, 1 and 3
 * give 11.
 */
package com.evvenia.common.bean;

public class ResMsgNoReadCount {

    /**
     * Each counter starts at 0, and no setter rejects or clamps negative values.
     */
    public int notify_activity_noread_count;
    public int notify_comment_noread_count;
    public int notify_fans_noread_count;
    public int notify_flower_noread_count;
    public int notify_system_noread_count;

    public int getNotify_activity_noread_count() {
        return notify_activity_noread_count;
    }

    public int getNotify_comment_noread_count() {
        return notify_comment_noread_count;
    }

    public int getNotify_fans_noread_count() {
        return notify_fans_noread_count;
    }

    public int getNotify_flower_noread_count() {
        return notify_flower_noread_count;
    }

    public int getNotify_system_noread_count() {
        return notify_system_noread_count;
    }

    public void setNotify_activity_noread_count(int notify_activity_noread_count) {
        this.notify_activity_noread_count = notify_activity_noread_count;
    }

    public void setNotify_comment_noread_count(int notify_comment_noread_count) {
        this.notify_comment_noread_count = notify_comment_noread_count;
    }

    public void setNotify_fans_noread_count(int notify_fans_noread_count) {
        this.notify_fans_noread_count = notify_fans_noread_count;
    }

    public void setNotify_flower_noread_count(int notify_flower_noread_count) {
        this.notify_flower_noread_count = notify_flower_noread_count;
    }

    public void setNotify_system_noread_count(int notify_system_noread_count) {
        this.notify_system_noread_count = notify_system_noread_count;
    }

}
