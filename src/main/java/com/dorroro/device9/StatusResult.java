/*
 * Event from a device session carrying a name and an integer status code.
 */
package com.dorroro.device9;

import com.dorroro.event.BaseEvent;

public class StatusResult extends BaseEvent{

	private int statusCode;

	public StatusResult(DeviceSession source, String name, int statusCode) {
		super(source, name);
		this.statusCode = statusCode;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
}
