/*
 * Describes one device unit by readiness, type, name and description, and hands out its session.
 */
package com.dorroro.device9;

public interface DeviceDescriptor {


    boolean isReady();

    DeviceType getDeviceType();

    String getName();

    String getDescription();

    DeviceSession getDevice();

}
