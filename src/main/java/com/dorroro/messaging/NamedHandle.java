/*
 * Event carrying a name and a Response2; it passes null and the name to BaseEvent's constructor.
 */
package com.dorroro.messaging;

import com.dorroro.event.BaseEvent;
import com.dorroro.protocol.Response2;

public class NamedHandle extends BaseEvent {

	private Response2 handle;

	public NamedHandle(String name, Response2 handle) {
		super(null, name);
		this.handle = handle;
	}

	public Response2 getHandle() {
		return handle;
	}
}
