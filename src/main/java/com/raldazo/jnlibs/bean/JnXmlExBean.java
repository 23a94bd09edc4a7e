package com.raldazo.jnlibs.bean;

import com.raldazo.jnlibs.grouper.JnGroupByColHandler;

/**
 * 可从XML解析并按列分组的Bean抽象类<br/>
 */
public abstract class JnXmlExBean implements JnXmlBean, JnGroupByColHandler.GroupByColDataInterface
{
	
}
