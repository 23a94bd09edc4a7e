/*
 * Four service-name string constants; the class is abstract and its constructor always throws, so
 * no instance can be created.
 */
package com.dorroro.constants3;

public abstract class ServiceNames {

    public ServiceNames() {
        throw new RuntimeException("Stub!");
    }

    public static final String SERVICE_K21 = "k21_service";
    public static final String SERVICE_UART3 = "uart3_service";
    public static final String SERVICE_SETTINGS_MANAGER = "settingsManagerService";
    public static final String SERVICE_ANALOG_SERIAL = "AnalogSerial_service";


}
