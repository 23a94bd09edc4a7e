/*
 * One queued statement: a key into MonitorLogger.logStatements and its parameters.
 */
package com.dorroro.menu;

import java.util.Map;

class PendingLog {
	final MonitorLogger owner;
	String statement;
	Map params;

	PendingLog(MonitorLogger owner, String statement, Map params) {
		this.owner = owner;
		this.statement = statement;
		this.params = params;
	}
}
