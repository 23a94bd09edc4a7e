package com.raldazo.jnlibs.bean;

import java.util.HashMap;

/**
 * 所有从XML解析数据的Bean必须实现此接口，以便使用此接口中定义的HashMap&lt;key,value&gt;的形式<br/>
 * 实现自动解析的方法<br/>
 */
public interface JnXmlBean
{
	/**
	 * 解析完成的数据通过此方法赋值给实现类<br/>
	 * key为要赋值的属性名称，value为xml中的值<br/>
	 */
	public void decodeMap(HashMap<String, String> jnInfo);
}
