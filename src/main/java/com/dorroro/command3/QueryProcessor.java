/*
 * Contract for pre/post processors: getName gives the registry key and execute acts on the
 * context.
 */
package com.dorroro.command3;

import com.dorroro.config5.QueryElement;

public interface QueryProcessor {
    String getName();

    void execute(com.dorroro.query.QueryContext ctx, QueryElement e) throws Exception;
}
