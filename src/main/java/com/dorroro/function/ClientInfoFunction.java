/*
 * Value provider whose get returns StringUtils2.getClientInfo() on each call; set ignores its
 * arguments.
 */
package com.dorroro.function;

import com.dorroro.util5.StringUtils2;
import com.dorroro.variable.ScopedValue;
import com.dorroro.variable.ValueProvider;

public class ClientInfoFunction implements ValueProvider {

	@Override
	public Object get() {
		return StringUtils2.getClientInfo();
	}

	@Override
	public void set(ScopedValue... values) {}
}
