/*
 * Powers off the manager's device and drops it under the shared lock, but only while a disconnect
 * is in progress.
 */
package com.dorroro.connection;

import com.dorroro.device3.ConnectionState;

class DisconnectThread extends Thread {
	
	final ConnectionManager connector;
	
	DisconnectThread(ConnectionManager connector) {
		this.connector = connector;
	}
	
	@Override
	public void run() {
		try {
			synchronized (ConnectionManager.log) {
				if (connector.state == ConnectionState.DISCONNECTING && connector.device != null) {
					connector.device.powerOff();
					connector.device  = null;
				}
			}
		} catch (Exception ex) {
			ConnectionManager.log.error("failed to disconnect!", ex);
		} finally {
			// Runs even if powerOff throws, so the manager always ends in DISCONNCECTED. This
			// write is made outside the lock.
			connector.state = ConnectionState.DISCONNCECTED;
		}
	}

}
