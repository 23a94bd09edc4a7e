/*
 * A Thread that carries per-thread storage: a name, a data object, indexed slots, an args array
 * and a hashtable. The slot, data and name accessors compare the caller's owner with the
 * construction-time owner by identity. With a different owner, getters return null and setters do
 * nothing. The thread-data accessors and getTable ignore their argument.
 */
package com.dorroro.threadpool;

import java.util.Hashtable;

public class ProcessorThread extends Thread {

	/**
	 * A public mutable static, so a change affects only threads constructed afterwards.
	 */
	public static int defaultSlots = 16;

	private String threadName;

	private Object data;

	private Object[] threadData;

	/**
	 * Sized from defaultSlots at construction, so an index outside 0..length-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Object[] slots = new Object[defaultSlots];

	private Hashtable table = new Hashtable();

	private Object owner;

	public ProcessorThread(Object owner, Runnable target) {
		super(target);
		this.owner = owner;
	}

	final public Object getSlot(Object owner, int i) {
		if (this.owner != owner)
			return null;
		else
			return slots[i];
	}

	final public void setSlot(Object owner, int i, Object data) {
		if (this.owner != owner)
			return;
		else
			slots[i] = data;
	}

	final public void setData(Object owner, Object data) {
		if (this.owner != owner)
			return;
		else
			this.data = data;
	}

	final public void setThreadName(Object owner, String threadName) {
		if (this.owner != owner)
			return;
		else
			this.threadName = threadName;
	}

	public final void setThreadData(Object pool, Object[] args) {
		this.threadData = args;
	}

	public final Object[] getThreadData(Object pool) {
		return this.threadData;
	}

	final public String getThreadName(Object owner) {
		if (this.owner != owner)
			return null;
		else
			return threadName;
	}

	final public Object getData(Object owner) {
		if (this.owner != owner)
			return null;
		else
			return data;
	}

	public final Hashtable getTable(Object owner) {
		return table;
	}
}
