/*
 * Value provider whose get returns LoginManager.getCurrentUser() on each call; set ignores its
 * arguments.
 */
package com.dorroro.function;

import com.dorroro.variable.ScopedValue;
import com.dorroro.variable.ValueProvider;
import com.dorroro.web2.LoginManager;

public class ServerTimeFunction implements ValueProvider {

	@Override
	public Object get() {
		return LoginManager.getCurrentUser();
	}

	@Override
	public void set(ScopedValue... values) {}
}
