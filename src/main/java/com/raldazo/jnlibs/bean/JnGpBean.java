/*
 * Holds one group header for the grouping interface: its title and the group position set through
 * setGpIndex. Both constructors leave the index at 0, and the no-argument one also leaves the
 * title null.
 */
package com.raldazo.jnlibs.bean;

import com.raldazo.jnlibs.grouper.JnGroupHandler;

/**
 * 分组标签Bean，保存分组标题和分组位置
 */
public class JnGpBean implements JnGroupHandler.GpGroupInterface
{
	private String title;
	private int index;
	
	public JnGpBean()
	{
		
	}
	
	public JnGpBean(String title)
	{
		super();
		this.title = title;
	}
	
	@Override
	public String getGpTitle()
	{
		return title;
	}
	
	@Override
	public void setGpTitle(String groupTitle)
	{
		this.title = groupTitle;
	}

	@Override
	public int getGpIndex()
	{
		return index;
	}

	@Override
	public void setGpIndex(int index)
	{
		this.index = index;
	}
}
