/*
 * Orders servers ascending by getInterval, so the one with the smaller measured delay sorts first;
 * ReaderManager2 uses it for its server-list sorts.
 */
package com.branono.reader;

import java.util.Comparator;

class ServerComparator implements Comparator {
	final ReaderManager2 owner;

	ServerComparator(ReaderManager2 owner) {
		this.owner = owner;
	}

	public int compareByPriority(ReaderConfig server1, ReaderConfig server2) {
		return server1.getInterval() - server2.getInterval();
	}

	@Override
	public int compare(Object object, Object object1) {
		return compareByPriority((ReaderConfig) object,
				(ReaderConfig) object1);
	}
}
