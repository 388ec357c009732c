package com.quariria.key.multi.business;

import java.io.Serializable;

/**
 * One timing value of a key-send event, broadcast under KEY_SEND_TIME_ACTION as extra "use_time".
 */
public class StatisticsTimeModel implements Serializable {
    public static final String KEY_SEND_TIME_ACTION = "com.quariria.key.action.KEY_SEND_TIME";

    private final int eventType;
    private final long time;

    public StatisticsTimeModel(int eventType, long time) {
        this.eventType = eventType;
        this.time = time;
    }

    public int getEventType() {
        return eventType;
    }

    public long getTime() {
        return time;
    }
}
