/*
 * Query processor that builds an Event from an element's target, name, sync and param values,
 * fires it, and fails the query with the first error a listener recorded.
 */
package com.dorroro.context;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.config5.QueryElement;
import com.dorroro.config5.QueryLoader;
import com.dorroro.query.QueryContext;

public class EventTagHandler
	implements QueryProcessor
{
	
	@Override
	public String getName()
	{
		return "event";
	}
	
	@Override
	public void execute(QueryContext context, QueryElement element) throws Exception
	{
		String name = element.getParam("target");
		String eventName = element.getParam("name");
		// The flag is inverted: only sync="false", in any case, makes the event asynchronous; a
		// missing or other value dispatches on this thread.
		String sync = element.getParamOrDefault("sync", "true");		
		String[] params = element.getParamValues("param");

		Event event = Event.newEvent(new EventSpecBuilder()
				.setStopOnError(true)
				.setTarget(name)
				.setAsync( "false".equalsIgnoreCase(sync)), eventName);

		QueryLoader config = context.getQueryLoader();
		
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				String param = params[i];				
				
				if (param == null) param = "";
				
				param = param.trim();
				
				// Splits at the first '=', so "a=b=c" gives name "a" and value "b=c"; null or
				// '='-less entries are skipped.
				int sp = param.indexOf("=");
				
				if( sp == -1 ) continue;
				
				String pName = param.substring( 0, sp );
				
				String pVal = param.substring(sp+1);
				
				Object value = pVal;
				
				// A value holding an expression is expanded against the query's attributes and
				// replaced by the first result; an empty result drops the attribute.
				if( config.containsExpression(pVal) ) {
					Object[] rc = config.expandTemplate(pVal, context.getAttributes(), context).getParams();
					if( rc == null || rc.length <= 0 ) continue;
					value = rc[0];
				}
					
				event.setAttribute( pName, value );
			}
		}
		
		Throwable[] errors= event.fire().getThrowables();
		
		if (errors != null && errors.length > 0)
		{
			throw new Exception("事件执行失败", errors[0]);
		}
	}

}
