/*
 * Response wrapper that points both getOutputStream and getWriter at the enclosing page's
 * JspWriter, so a module writing to either one ends up in the tag's output.
 */
package com.dorroro.jsp;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.jsp.JspWriter;

class TagResponseWrapper extends HttpServletResponseWrapper {
	ServletOutputStream outputStream;
	PrintWriter writer;
	final ResourceRenderTag owner;

	public TagResponseWrapper(ResourceRenderTag owner,
			HttpServletResponse response, JspWriter out) {
		super(response);
		this.owner = owner;

		// Built once here, so every call returns the same stream and writer.
		this.outputStream = new TagOutputStream(owner, out);
		this.writer = new PrintWriter(out);
	}

	public ServletOutputStream getOutputStream() throws IOException {
		return this.outputStream;
	}

	public PrintWriter getWriter() throws IOException {
		return this.writer;
	}
}
