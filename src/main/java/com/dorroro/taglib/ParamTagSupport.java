package com.dorroro.taglib;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.DynamicAttributes;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the tags that pass their extra attributes on as parameters: every attribute that the
 * tag does not declare lands in {@link #params}, and the tag's work runs in processTag at the end
 * tag. A subclass returns super.doEndTag() from processTag, which gives the plain end-tag result.
 */
public abstract class ParamTagSupport extends TagSupport implements DynamicAttributes {
	protected Map params = new LinkedHashMap();

	private boolean processing = false;

	public abstract int processTag() throws JspException;

	public void setDynamicAttribute(String uri, String name, Object value) throws JspException {
		params.put(name, value == null ? null : String.valueOf(value));
	}

	public int doEndTag() throws JspException {
		if (processing) {
			return super.doEndTag();
		}
		processing = true;
		try {
			return processTag();
		} finally {
			processing = false;
			params.clear();
		}
	}
}
