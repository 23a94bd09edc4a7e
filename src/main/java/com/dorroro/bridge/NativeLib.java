package com.dorroro.bridge;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR encoder for BarcodeEncoder: writes the code, size by size dots, as a 1-bit BMP file that the
 * printer's BmpParser reads (palette entry 0 white, dark modules set). zxing does the encoding.
 */
class NativeLib {

	private static final ErrorCorrectionLevel[] LEVELS = {ErrorCorrectionLevel.L,
			ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};

	boolean encode(byte[] data, String path, int ecLevel, int size) {
		return encode(new String(data, StandardCharsets.ISO_8859_1), "ISO-8859-1", path, ecLevel, size);
	}

	boolean encode(String text, String path, int ecLevel, int size) {
		return encode(text, "UTF-8", path, ecLevel, size);
	}

	private boolean encode(String contents, String charset, String path, int ecLevel, int size) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.ERROR_CORRECTION, LEVELS[ecLevel]);
		hints.put(EncodeHintType.CHARACTER_SET, charset);
		hints.put(EncodeHintType.MARGIN, 0);
		try {
			BitMatrix m = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
			writeBmp(m, path);
			return true;
		} catch (WriterException | IllegalArgumentException | IOException e) {
			return false;
		}
	}

	private static void writeBmp(BitMatrix m, String path) throws IOException {
		int w = m.getWidth(), h = m.getHeight();
		int stride = (w + 31) / 32 * 4;
		int offset = 14 + 40 + 8;
		byte[] out = new byte[offset + stride * h];
		out[0] = 'B';
		out[1] = 'M';
		le(out, 2, out.length);
		le(out, 10, offset);
		le(out, 14, 40);
		le(out, 18, w);
		le(out, 22, h);
		out[26] = 1;
		out[28] = 1;
		le(out, 34, stride * h);
		// palette: 0 white, 1 black
		out[54] = out[55] = out[56] = (byte) 0xFF;
		for (int y = 0; y < h; y++) {
			int row = offset + (h - 1 - y) * stride;
			for (int x = 0; x < w; x++) {
				if (m.get(x, y)) {
					out[row + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		FileOutputStream f = new FileOutputStream(path);
		try {
			f.write(out);
		} finally {
			f.close();
		}
	}

	private static void le(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >> 8);
		b[at + 2] = (byte) (v >> 16);
		b[at + 3] = (byte) (v >> 24);
	}
}
