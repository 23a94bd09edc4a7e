/*
 * Fills a plain list adapter from an XML resource: each setData overload reads a list of cls
 * objects with JnXmlReader and passes it to the inherited setData. The reader runs before setData,
 * so any exception reaches the caller and leaves the adapter's current data unchanged.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.widget.ListView;

import com.raldazo.jnlibs.bean.JnXmlBean;
import com.raldazo.jnlibs.handler.JnXmlReader;

/**
 * 静态ListView适配器<br/>
 * 数据通过XML文件读取<br/>
 * 
 * @param <T>继承JnXmlBean格式
 */
public abstract class JnStaticListAdapter<T extends JnXmlBean> extends JnListAdapter<T>
{
	public JnStaticListAdapter(Context context)
	{
		super(context);
	}

	public JnStaticListAdapter(Context context, ListView listView)
	{
		super(context, listView);
	}
	
	/**
	 * 通过XML文件设置Adapter需要显示的数据
	 */
	public void setData(Class<T> cls, int xmlResId) throws Exception
	{
		setData(new JnXmlReader(context, xmlResId).readList(cls));
	}
	
	/**
	 * 通过XML文件设置Adapter需要显示的数据
	 */
	public void setData(Class<T> cls, int xmlResId, String tagName) throws Exception
	{
		setData(new JnXmlReader(context, xmlResId, tagName).readList(cls));
	}
}
