/*
 * Module whose start step registers an EventTagHandler with QueryRunner.
 */
package com.dorroro.context;

import com.dorroro.command3.QueryRunner;
import com.dorroro.module.Module;

public class EventServiceModule
	implements Module
{

	public EventServiceModule()
	{
	}

	@Override
	public String getName()
	{
		return "事件服务";
	}

	@Override
	public void start()
	{
		QueryRunner.register(new EventTagHandler());
	}
}
