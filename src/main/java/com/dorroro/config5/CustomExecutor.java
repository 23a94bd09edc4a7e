/*
 * Contract for a named plug-in that runs a parsed query within a query context.
 */
package com.dorroro.config5;

import com.dorroro.query.QueryContext;

public interface CustomExecutor {
    public Object execute(com.dorroro.config5.ParsedQuery query, QueryContext ctx) throws Exception;

    public String getName();
}
