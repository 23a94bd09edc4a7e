/*
 * Declares a step action and an int count query, both of which may throw.
 */
package com.dorroro.api;

public interface StepReader {
    int readCount() throws Exception;

    void step() throws Exception;
}
