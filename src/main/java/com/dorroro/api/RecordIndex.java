/*
 * Declares looking up an index by string key, selecting a row, ready and busy checks, and
 * clearing.
 */
package com.dorroro.api;

public interface RecordIndex {
	int lookupIndex(String key) throws Exception;
	void select(int row) throws Exception;
	boolean isReady() throws Exception;
	boolean isBusy() throws Exception;
	void clear() throws Exception;

}
