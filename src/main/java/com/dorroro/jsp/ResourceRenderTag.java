/*
 * Renders a module resource into the current JSP page from a custom tag. processTag ends the tag
 * at once when the path attribute is empty or invalid. Otherwise it finds the module for the
 * parsed directory and wraps request and response so the module's output lands in the page's
 * writer. It then copies the tag's params onto the wrapped request and lets the module handle the
 * path. Module failures come back as JspException.
 */
package com.dorroro.jsp;

import com.dorroro.dispatch.ErrorDispatcher;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.taglib.ParamTagSupport;
import com.dorroro.util5.ParamRequestWrapper;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

public class ResourceRenderTag extends ParamTagSupport {
	private String path;

	public int processTag() throws JspException {
		if (this.path == null || this.path.isEmpty()) {
			return super.doEndTag();
		}

		ModulePathParser parser = new ModulePathParser(this.path);
		if (!parser.isValid()) {
			return super.doEndTag();
		}

		try {
			Module mainModule = ModuleManager.getInstance().findModule(
					parser.getModuleDir());

			ParamRequestWrapper req = ParamRequestWrapper.wrap(
					(HttpServletRequest) this.pageContext.getRequest(), true);

			TagResponseWrapper res = new TagResponseWrapper(this,
					(HttpServletResponse) this.pageContext.getResponse(),
					this.pageContext.getOut());
			ErrorDispatcher dispatcher = new ErrorDispatcher(req, res);
			// Marking the dispatch handled makes DefaultResourceProcessor include a JSP target
			// instead of forwarding to it, so the page around the tag keeps rendering.
			dispatcher.getResponseContext().setHandled(true);

			for (Iterator iter = params.entrySet()
					.iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				req.setParameter((String) entry.getKey(),
						(String) entry.getValue());
			}

			mainModule.handle(parser, dispatcher);
		} catch (ModuleException e) {
			throw new JspException(e);
		}

		return super.doEndTag();
	}

	public void setPath(String path) {
		this.path = path;
	}
}
