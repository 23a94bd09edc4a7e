package com.dorroro.k21;

/**
 * System service names
 */
public class ServiceNames {
    /** NL SERVICE **/
    public static final String K21_SERVICE = "k21_service";

    /** NL UART3 SERVICE **/
    public static final String UART3_SERVICE = "uart3_service";

    /** NlModem SYSTEM SERVICE **/
    public static final String NL_MODEM_SERVICE = "nlModem";
}
