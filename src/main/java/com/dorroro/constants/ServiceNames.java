/*
 * Constant names of device services. DeviceService passes one to ServiceManager.getService to find
 * the running service's binder, and subclasses pick theirs through the serviceName element of
 * @DeviceName.
 */
package com.dorroro.constants;

/**
 * 设备服务名
 **/
public class ServiceNames {

    /**
     * Each value must match exactly the name under which the device side registers its service;
     * otherwise lookups return null and binding falls back to starting the service and waiting.
     */
    public static final String idCardBaseService = "centerm_idcard_base_service";
    public static final String oledBaseService = "centerm_oled_base_service";
    public static final String deviceBaseService = "centerm_device_base_service";
    public static final String localDeviceBaseService = "centerm_local_device_base_service";
    public static final String magCardService = "centerm_device_magcard";
    public static final String printerService = "centerm_device_printer";
    public static final String icCardService = "centerm_device_iccard";
    public static final String rfCardService = "centerm_device_rfcard";
    public static final String psamCard1Service = "centerm_device_psamcard1";
    public static final String psamCard2Service = "centerm_device_psamcard2";
    public static final String pinPadService = "centerm_device_pinpad";
    public static final String systemService = "centerm_device_system";
    public static final String barCodeService = "centerm_device_bardcode";
    public static final String serial1Service = "centerm_device_serial1";
    public static final String serial2Service = "centerm_device_serial2";
    public static final String emvService = "centerm_device_emv";
    public static final String oledDeviceService = "centerm_device_oled_service"; //oled
    public static final String idCardDeviceService = "centerm_device_idcard_service";
    public static final String externalPinPadService = "centerm_device_externalpinpad_service";
    public static final String memoryCard4442Service = "centerm_device_memorycard_4442_service";
    public static final String memoryCard102Service = "centerm_device_memorycard_102_service";
}
