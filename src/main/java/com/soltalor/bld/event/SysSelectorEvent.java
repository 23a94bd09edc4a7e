package com.soltalor.bld.event;

/**
 * Carries the system code chosen in the system selector.
 */
public class SysSelectorEvent {
    private String event;

    public SysSelectorEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
