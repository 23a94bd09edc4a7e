/*
 * Collects byte arrays into one growing in-memory buffer: callers get a Buffer2 from newBuffer,
 * chain append calls on it, then take the joined bytes with toByteArray.
 */
package com.ralvivan.readcard.idcard2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ByteAccumulator {

    public final static class Buffer2 {

        private ByteArrayOutputStream stream;

        private Buffer2(int capacity) {
            stream = new ByteArrayOutputStream(capacity);
        }

        private Buffer2() {
            stream = new ByteArrayOutputStream();
        }

        /**
         * A null argument is skipped, and the call still returns this buffer so calls can chain;
         * an IOException from write is printed, not thrown.
         */
        public final Buffer2 append(byte... bytes) {
            if (bytes != null) {
                try {
                    stream.write(bytes);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return this;
        }

        /**
         * Returns a new array with every byte appended so far.
         */
        public final byte[] toByteArray() {
            return stream.toByteArray();
        }
    }

    public final static Buffer2 newBuffer() {
        return new Buffer2();
    }

    private static Buffer2 newBuffer(int expectedSize) {
        return new Buffer2(expectedSize);
    }
}
