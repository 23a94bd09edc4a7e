package com.dorroro.config;

import java.util.LinkedList;

/**
 * The ISO 8583 field list read from packet8583.xml, in document order, with the root's compress flag.
 */
public class IsoConfig extends LinkedList<IsoFieldConfig> {
    private String compress;

    public String getCompress() { return compress; }
    public void setCompress(String compress) { this.compress = compress; }

    @Override
    public String toString() {
        return "compress=" + compress + " " + super.toString();
    }
}
