/*
 * Passive or active modes, each either prepared or working, with exact-name lookup and a fresh
 * copy of all values.
 */
package com.dorroro.device9;

public enum WorkMode {

    PASSIVE_PREPARED,
    PASSIVE_WORKING,
    ACTIVE_PREPARED,
    ACTIVE_WORKING;

    public static WorkMode fromName(String name) {
        return Enum.valueOf(WorkMode.class, name);
    }


    public static WorkMode[] allValues() {
        return values().clone();
    }

}
