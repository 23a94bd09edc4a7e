/*
 * Abstract base that stores an event's name, source session and creation time for the Event
 * getters.
 */
package com.dorroro.event;

import com.dorroro.device9.DeviceSession;

public abstract class BaseEvent implements Event {

    private String name;
    private long timestamp;
    private DeviceSession source;

    public BaseEvent(DeviceSession source, String name) {
        this.name = name;
        // The timestamp is the wall-clock time in milliseconds when the constructor runs.
        this.timestamp = System.currentTimeMillis();
        this.source = source;
    }

    /**
     * This constructor leaves source unset, so getSource returns null for such events.
     */
    public BaseEvent(String name) {
        this.name = name;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public DeviceSession getSource() {
        return source;
    }

}
