/*
 * Maps processing codes to integer flags through one fixed switch.
 */
package com.dorroro.emv7;

public class ProcessingCodeFlags {

    /**
     * For example 0x22 gives 1, 0x62 gives 0x22 and 0x09 gives 0; a code outside the listed cases,
     * such as 0x01 or 0x21, throws IllegalArgumentException.
     */
    public static Integer resolveFlag(final int processingCode) {
        switch (processingCode) {
            case 0x00:
            case 0x20:
            case 0x30:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x22:
            case 0x23:
            case 0x24:
                return 1;
            case 0x60:
                return 0x21;
            case 0x62:
                return 0x22;
            case 0x63:
                return 0x23;
            case 0x09:
                return 0;
            case 0x32:
            case 0x33:
                return 1;
            default:
                throw new IllegalArgumentException(
                        "not support this processingCode!");
        }
    }
}
