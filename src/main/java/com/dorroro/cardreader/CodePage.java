package com.dorroro.cardreader;

/**
 * Code page of the thermal printer's single-byte text; ThermalPrinter.setCodePage sends the
 * ordinal.
 */
public enum CodePage {
    CP437,
    CP936
}
