/*
 * Base extractor that keeps the query context in a static ThreadLocal, so a context set through
 * any instance is seen by all instances on that thread.
 */
package com.dorroro.output;

import com.dorroro.query.QueryContext;
import com.dorroro.db.ValueExtractor;

public abstract class ThreadContextHandler implements ValueExtractor {

	private static final ThreadLocal contextHolder = new ThreadLocal();

	public QueryContext getContext() {
		return (QueryContext) contextHolder.get();
	}

	public void setContext(QueryContext ctx) {
		contextHolder.set(ctx);
	}

}
