/*
 * Wraps an output stream and runs written bytes through a ByteTransform before forwarding them;
 * flush and close go straight to the sink.
 */
package com.dorroro.bundle;

import com.sun.istack.internal.NotNull;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TransformOutputStream extends FilterOutputStream {
	private OutputStream sink;
	private ByteTransform transform;

	public TransformOutputStream(OutputStream sink, @NotNull ByteTransform transform) {
		super(sink);
		this.sink = sink;
		this.transform = transform;
	}

	@Override
	public void close() throws IOException {
		try {
			// A failed flush is ignored, so the sink is still closed.
			this.flush();
		} catch (IOException ignored) {
		}
		this.sink.close();
	}

	@Override
	public void flush() throws IOException {
		this.sink.flush();
	}

	@Override
	public void write(int i) throws IOException {
		// Uses the int overload of the transform.
		this.sink.write(this.transform.apply(i));
	}

	@Override
	public void write(byte[] bytes) throws IOException {
		this.write(bytes, 0, bytes.length);
	}

	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		for (int i = offset; i < offset + length; ++i) {
			// Overwrites the caller's array in place, so this range holds transformed bytes after
			// the call.
			bytes[i] = this.transform.apply(bytes[i]);
		}

		this.sink.write(bytes, offset, length);
	}
}
