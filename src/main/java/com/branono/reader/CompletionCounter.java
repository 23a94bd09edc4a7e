/*
 * Counts finished server checks; testServers waits on this object until count equals target, the
 * number of servers being checked.
 */
package com.branono.reader;

class CompletionCounter {
	final ReaderManager2 owner;
	int count;
	int target;

	CompletionCounter(ReaderManager2 owner, int count, int target) {
		this.owner = owner;
		this.count = count;
		this.target = target;
	}

	synchronized void increment() {
		count++;
	}

	synchronized boolean isDone() {
		return count == target;
	}
}
