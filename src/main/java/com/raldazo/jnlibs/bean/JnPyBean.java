/*
 * Base bean that adds a single py string exposed through the pinyin-grouping data interface; it
 * only stores what setPy receives.
 */
package com.raldazo.jnlibs.bean;

import com.raldazo.jnlibs.grouper.JnGroupByPyHandler;

/**
 * 抽象的存在拼音索引的Bean实现类<br/>
 * 
 * 需要有拼音标识的集合可以继承此Bean<br/>
 */
public abstract class JnPyBean extends JnBean implements JnGroupByPyHandler.GroupByPyDataInterface
{
	private String py;

	@Override
	public String getPy()
	{
		return py;
	}

	@Override
	public void setPy(String py)
	{
		this.py = py;
	}
	
}
