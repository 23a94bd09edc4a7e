/*
 * Declares a connect and disconnect pair; each may throw Exception.
 */
package com.dorroro.api;

public interface Connectable {
    void connect() throws Exception;

    void disconnect() throws Exception;
}
