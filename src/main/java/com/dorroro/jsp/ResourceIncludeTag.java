package com.dorroro.jsp;

import com.dorroro.modules.ModulePathParser;
import com.dorroro.taglib.ParamTagSupport;

import javax.servlet.jsp.JspException;

public class ResourceIncludeTag extends ParamTagSupport {
	String path = null;

	/**
	 * A missing, empty or unparseable path returns the plain end-tag result early.
	 */
	public int processTag() throws JspException {
		if (this.path == null || this.path.isEmpty()) {
			return super.doEndTag();
		}

		ModulePathParser parser = new ModulePathParser(this.path);
		if (!parser.isValid()) {
			return super.doEndTag();
		}

		return super.doEndTag();
	}

	public void setPath(String path) {
		this.path = path;
	}
}
