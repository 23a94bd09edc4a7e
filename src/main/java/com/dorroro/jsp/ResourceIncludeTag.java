package com.dorroro.jsp;

import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceRegistry;
import com.dorroro.taglib.ParamTagSupport;
import com.dorroro.web2.PathConfig;

import java.io.File;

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

		try {
			// The module's file that the path names, included by the container like any page, without
			// flushing: a render after it may still reset the uncommitted response.
			this.pageContext.include("/" + new File(PathConfig.getRootPath()).toURI()
					.relativize(new File(ResourceRegistry.resolve(parser)).toURI()).getPath(), false);
		} catch (Exception e) {
			throw new JspException(e);
		}
		return super.doEndTag();
	}

	public void setPath(String path) {
		this.path = path;
	}
}
