/*
 * Carries arguments into a module call and its result back out. Every setter returns this so calls
 * can be chained.
 */
package com.dorroro.invoke;

import com.dorroro.filter.Context2;

public class InvokeContext implements Context2 {
	
	private Object[] args;
	private Object result;
	
	public InvokeContext clear() {
		this.args = null;
		this.result = null;
		return this;
	}

	public InvokeContext addArg(Object object) {
		return addArgs(new Object[] {object});
	}

	public InvokeContext addArgs(Object... objects) {
		if (objects == null) {
			return this;
		}
		if (objects.length == 0) {
			return this;
		}
		if (this.args == null) {
			// The first non-empty array is kept by reference, not copied.
			this.args = objects;
			return this;
		}
		// 合并
		Object[] newArgs = new Object[this.args.length + objects.length];
		System.arraycopy(this.args, 0, newArgs, 0, this.args.length);
		System.arraycopy(objects, 0, newArgs, this.args.length, objects.length);
		this.args = newArgs;
		return this;
	}

	public InvokeContext setResult(Object result) {
		this.result = result;
		return this;
	}

	public Object[] getArgs() {
		return args;
	}

	public Object getResult() {
		return result;
	}
}
