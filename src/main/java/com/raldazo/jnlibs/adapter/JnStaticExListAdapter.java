/*
 * Fills an expandable list adapter from an XML resource. Each setData overload builds a
 * JnXmlReader for the resource, reads a list of cls objects, and passes it to the inherited
 * setData, which groups the beans through the column grouper named in the type. If the reader
 * throws, setData is never reached and the adapter keeps its old data.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.widget.ExpandableListView;

import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.bean.JnXmlExBean;
import com.raldazo.jnlibs.grouper.JnGroupByColHandler;
import com.raldazo.jnlibs.handler.JnXmlReader;

/**
 * 静态带一级标题的ExpandableListView适配器<br/>
 * 数据通过XML文件读取<br/>
 * 
 * @param <T>继承JnXmlExBean格式
 */
public abstract class JnStaticExListAdapter<T extends JnXmlExBean> extends JnExListAdapter<T, JnGpBean, JnGroupByColHandler<T, JnGpBean>>
{
	public JnStaticExListAdapter(Context context)
	{
		super(context);
	}

	public JnStaticExListAdapter(Context context, ExpandableListView eListView)
	{
		super(context, eListView);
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
		// The tagName overload passes the element name to the reader; the two-argument one leaves
		// the choice to the reader.
		setData(new JnXmlReader(context, xmlResId, tagName).readList(cls));
	}
}
