/*
 * Contract for events exposing a name, a timestamp and a source session.
 */
package com.dorroro.event;

import com.dorroro.device9.DeviceSession;

public interface Event {

    String getName();

    long getTimestamp();

    DeviceSession getSource();

}
