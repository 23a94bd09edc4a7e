/*
 * Holds a single ProgressListener given at construction.
 */
package com.dorroro.bluetooth2;

public class ReaderHolder {

    ProgressListener reader;

    public ReaderHolder(ProgressListener reader2) {
        this.reader = reader2;
    }
}
