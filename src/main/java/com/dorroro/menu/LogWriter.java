/*
 * Daemon thread that drains MonitorLogger.pendingTasks oldest first, running each queued statement
 * with its parameters.
 */
package com.dorroro.menu;

import com.dorroro.config5.Query;

class LogWriter extends Thread {
	LogWriter() {
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			try {
				while (MonitorLogger.pendingTasks.size() > 0) {
					PendingLog task = (PendingLog) MonitorLogger.pendingTasks.remove(0);
					((Query) MonitorLogger.logStatements.get(task.statement))
							.execute(task.params);
					sleep(50L);
				}
				sleep(1000L);
			} catch (Exception error) {
				// The failed task was already dequeued, so it is dropped and the loop resumes.
				MonitorLogger.log.error("", error);
			}
		}
	}
}
