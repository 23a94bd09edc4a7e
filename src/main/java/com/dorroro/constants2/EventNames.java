/*
 * Holds string constants used as event names, some of them prefixes.
 */
package com.dorroro.constants2;

public class EventNames {
    // Name prefixes (end with an underscore)
    public final static String EVENT_DEVICE_CONN_CLOSE = "EVENT_DEVICE_CONN_CLOSE_";

    public final static String EVENT_EXECUTE_FINISH = "EVENT_EXECUTE_FINISH_";
    public final static String EVENT_KEYBOARD_AWARE = "EVENT_KEYBOARD_AWARE_";
    /**
     * From here on the values have no trailing underscore, unlike the three prefixes above, and
     * each value equals its constant's name.
     */
    public final static String EVENT_PBOC_PROCESS_FINISH = "EVENT_PBOC_PROCESS_FINISH";
    public final static String EVENT_ICCARD_CALL_FINISH = "EVENT_ICCARD_CALL_FINISH";
    public final static String EVENT_SCANNER_FINISH = "EVENT_SCANNER_FINISH";
    public final static String EVENT_PININPUT_FINISH = "EVENT_PININPUT_FINISH";

    public final static String EVENT_OPEN_CARDREADER_FINISH = "EVENT_OPEN_CARDREADER_FINISH";
    public final static String EVENT_KEYBOARD_READING_FINISH = "EVENT_KEYBOARD_READING_FINISH";
}
