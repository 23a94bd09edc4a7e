/*
 * Value provider whose get returns SystemContext.getSystemCode() on each call; set ignores its
 * arguments.
 */
package com.dorroro.function;

import com.dorroro.variable.ScopedValue;
import com.dorroro.variable.ValueProvider;
import com.dorroro.web2.SystemContext;

public class HostInfoFunction implements ValueProvider {

	@Override
	public Object get() {
		return SystemContext.getSystemCode();
	}

	@Override
	public void set(ScopedValue... values) {}
}
