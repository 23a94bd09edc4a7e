/*
 * Query processor whose execution loads the function data sources through FunctionSecurity; it
 * reads nothing from the context or element and reports a null name.
 */
package com.dorroro.handler2;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.config5.QueryElement;
import com.dorroro.query.QueryContext;
import com.dorroro.security2.FunctionSecurity;

public class InitHandler implements QueryProcessor
{
	
	@Override
	public String getName() {
		return null;
	}

	@Override
	public void execute(QueryContext context, QueryElement elem) throws Exception
	{
		FunctionSecurity.loadFunctionDataSources();
	}	
}
