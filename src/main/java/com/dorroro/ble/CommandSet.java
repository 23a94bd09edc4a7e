/*
 * Exposes three command strings as mutable public statics, plus one static value that every
 * constructor call overwrites for all readers.
 */
package com.dorroro.ble;

public class CommandSet {
    public static String COMMAND_PRIMARY = "03 03 00 00";
    public static String COMMAND_SECONDARY = "03 03 00 01";
    public static String COMMAND_TERTIARY = "03 03 00 03";

    private static String value;

    public CommandSet(String value) {
        this.value = value;
    }

    public static String getValue() {
        return value;
    }
}
