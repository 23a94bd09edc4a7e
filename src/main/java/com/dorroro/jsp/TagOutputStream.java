/*
 * Servlet output stream that turns bytes into characters on the page's JspWriter, so code that
 * writes bytes to a response can render inside a JSP. Every print and println goes straight to the
 * writer. write(int) reassembles UTF-8 sequences byte by byte, while the array writes decode each
 * call at once.
 */
package com.dorroro.jsp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletOutputStream;
import javax.servlet.jsp.JspWriter;

class TagOutputStream extends ServletOutputStream {
	private JspWriter writer;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	/**
	 * Length in bytes of the UTF-8 sequence being buffered in pending, set from its lead byte.
	 */
	private int expected;
	final ResourceRenderTag owner;
	TagOutputStream(ResourceRenderTag owner,
			JspWriter writer) {
		this.owner = owner;
		this.writer = writer;
	}
	public void println() throws IOException {
		this.writer.println();
	}
	public void print(char c) throws IOException {
		this.writer.print(c);
	}
	public void print(double d) throws IOException {
		this.writer.print(d);
	}
	public void print(float f) throws IOException {
		this.writer.print(f);
	}
	public void write(int i) throws IOException {
		int b = i & 0xFF;
		if (this.pending.size() == 0) {
			// ASCII bytes pass straight through when nothing is buffered.
			if (b < 0x80) {
				this.writer.write(b);
				return;
			}
			// The lead byte fixes the sequence length: 0xE4 gives 3, so it and the next two bytes
			// wait in pending and are decoded together when the third arrives. A byte from 0x80 to
			// 0xBF that arrives first counts as a sequence of one.
			this.expected = b >= 0xF0 ? 4 : b >= 0xE0 ? 3 : b >= 0xC0 ? 2 : 1;
		}
		this.pending.write(b);
		if (this.pending.size() >= this.expected) {
			this.writer.write(new String(this.pending.toByteArray(), StandardCharsets.UTF_8));
			this.pending.reset();
		}
	}
	public void print(long l) throws IOException {
		this.writer.print(l);
	}
	public void print(String s) throws IOException {
		this.writer.print(s);
	}
	public void print(boolean b) throws IOException {
		this.writer.print(b);
	}
	/**
	 * Decodes with the platform's default charset rather than UTF-8 as write(int) does.
	 */
	public void write(byte[] b) throws IOException {
		this.writer.write(new String(b));
	}
	public void write(byte[] b, int off, int len) throws IOException {
		this.writer.write(new String(b, off, len));
	}
	public void flush() throws IOException {
		this.writer.flush();
	}
	public void println(char c) throws IOException {
		this.writer.println(c);
	}
	public void println(double d) throws IOException {
		this.writer.println(d);
	}
	public void println(float f) throws IOException {
		this.writer.println(f);
	}
	public void print(int i) throws IOException {
		this.writer.print(i);
	}
	public void println(long l) throws IOException {
		this.writer.println(l);
	}
	public void println(String s) throws IOException {
		this.writer.println(s);
	}
	public void println(boolean b) throws IOException {
		this.writer.println(b);
	}
	public void close() throws IOException {
		this.writer.close();
	}
	public void println(int i) throws IOException {
		this.writer.println(i);
	}
	// Servlet 3.1: writes go straight to the page's writer, so the stream is always ready.
	public boolean isReady() {
		return true;
	}
	public void setWriteListener(javax.servlet.WriteListener listener) {
	}
}
