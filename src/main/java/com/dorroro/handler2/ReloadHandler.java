/*
 * Query processor that reloads authorization data when executed: menu permissions are reloaded
 * first, then FunctionSecurity's menus, without reading anything from the context or element.
 */
package com.dorroro.handler2;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.config5.QueryElement;
import com.dorroro.query.QueryContext;
import com.dorroro.security2.FunctionSecurity;
import com.dorroro.security2.MenuPermissions;

/**
 * 该侦听器重新加载授权信息
 */
public class ReloadHandler implements QueryProcessor
{
	
	@Override
	public String getName() {
		return null;
	}

	@Override
	public void execute(QueryContext context, QueryElement elem) throws Exception
	{
		MenuPermissions.loadMenus();
		FunctionSecurity.loadMenus();
	}	
}
