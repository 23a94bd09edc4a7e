/*
 * Declares a connector's type, its raw Set of supported types, and lookup.
 */
package com.dorroro.connector;

import java.util.Set;

public interface ConnectorSource {

    Set getSupportedTypes();

    String lookup(String deviceFullName);

    ConnectorType getType();
}
