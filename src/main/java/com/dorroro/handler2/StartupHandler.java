/*
 * Query processor that, when executed, loads modules and then all functions through
 * FunctionSecurity, reading nothing from the context or element.
 */
package com.dorroro.handler2;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.config5.QueryElement;
import com.dorroro.query.QueryContext;
import com.dorroro.security2.FunctionSecurity;

public class StartupHandler implements QueryProcessor
{
	@Override
	public String getName() {
		return null;
	}

	@Override
	public void execute(QueryContext context, QueryElement elem) throws Exception
	{
		FunctionSecurity.loadModules();
		FunctionSecurity.loadAllFunctions();
	}	
}
