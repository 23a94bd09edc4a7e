/*
 * Supplies JDBC connections to callers that hold a provider instance.
 */
package com.dorroro.db;

import java.sql.Connection;

public interface ConnectionProvider
{

    Connection getConnection() throws Exception;
}
