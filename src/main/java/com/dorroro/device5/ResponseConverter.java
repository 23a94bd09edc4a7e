/*
 * Turns a session response into the event delivered to async callers.
 */
package com.dorroro.device5;

import com.dorroro.event.Event;
import com.dorroro.protocol.Response2;

public interface ResponseConverter {
	Event convert(Response2 resp); 
}
