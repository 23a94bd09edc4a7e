package com.dorroro.hardware;

/**
 * A sensor the kernel asks a HardwareCallback to accept (acceptSensor).
 */
public enum SensorType {
}
