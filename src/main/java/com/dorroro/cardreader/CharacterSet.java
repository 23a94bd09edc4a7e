package com.dorroro.cardreader;

/**
 * Character set of the thermal printer's text; ThermalPrinter.setCharset sends the ordinal.
 */
public enum CharacterSet {
    GBK,
    UTF8
}
