/*
 * Contract for objects that expose their contents as a byte array.
 */
package com.dorroro.callback2;

public interface DataSource2 {
    byte[] getData();
}
