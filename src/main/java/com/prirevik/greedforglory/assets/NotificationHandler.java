package com.prirevik.greedforglory.assets;

/** The platform's local notifications, as NotificationScheduler arms them. */
public interface NotificationHandler {
    /** Arms the next local notification for the given real time (milliseconds). */
    void scheduleAt(long realTimeMillis);

    /** Cancels every armed notification. */
    void cancelAll();
}
