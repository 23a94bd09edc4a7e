/*
 * Query processor that refreshes function permissions for a single user or for everyone, depending
 * on the element's user parameter.
 */
package com.dorroro.handler2;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.config5.QueryElement;
import com.dorroro.query.QueryContext;
import com.dorroro.security2.FunctionSecurity;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.StringUtils2;

/**
 * ${user}   => 重新加载用户的权限信息。
 * 空  => 清除所有权限信息，使用默认值。
 *
 */
public class UserSessionHandler implements QueryProcessor
{
	
	@Override
	public String getName() {
		return null;
	}

	@Override
	public void execute(QueryContext context, QueryElement elem) throws Exception
	{
		String userValue = elem.getParam("user");
		// A missing parameter becomes empty text, so the template engine always receives a string.
		if(userValue == null)
			userValue = "";
		// The parameter may be a template such as ${user}, which is expanded against the context
		// attributes before being parsed as a long.
		String processString = TemplateEngine.processString(userValue, context.getAttributes());
		
		
		Long userId = StringUtils2.toLong(processString);
		
		// A parsed id, such as 42, clears only that user's functions; when toLong yields null,
		// FunctionSecurity is reset entirely.
		if(userId != null){
			FunctionSecurity.clearUserFunctions(userId.longValue());
		}else {
			FunctionSecurity.reset();
		}
	}	
}
