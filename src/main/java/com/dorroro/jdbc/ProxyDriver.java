package com.dorroro.jdbc;

import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Holds the constructors of the proxy layer: resultSetProxyCtor takes the wrapping statement and
 * the driver's result set and builds the result set that the statement wrappers hand out.
 */
public class ProxyDriver {
	public static final Constructor resultSetProxyCtor;

	static {
		try {
			resultSetProxyCtor = ResultSetProxy.class.getConstructor(new Class[]{Statement.class, ResultSet.class});
		} catch (NoSuchMethodException e) {
			throw new ExceptionInInitializerError(e);
		}
	}
}
