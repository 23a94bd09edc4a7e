/*
 * Writes an encoding of either a string or a byte array to a file at a given path, using a
 * NativeLib instance and an error-correction level from 0 to 3. The constructor that was used
 * fixes which input is sent. openEncodedStream encodes first and then reads the written file back.
 */
package com.dorroro.bridge;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BarcodeEncoder {
	
	public static final int EC_LEVEL_L = 0;
	
	public static final int EC_LEVEL_M = 1;
	
	public static final int EC_LEVEL_Q = 2;
	
	public static final int EC_LEVEL_H = 3;
	
	private static final int MODE_BYTES = 0;
	
	private static final int MODE_TEXT = 1;
		
	private int mode = MODE_BYTES;
	
	private NativeLib encoder;
	
	private int ecLevel = EC_LEVEL_Q;
	
	private byte[] data;
	
	private String text;
	
	/**
	 * Rejects levels outside EC_LEVEL_L..EC_LEVEL_H (0..3) before any field is set, so no instance
	 * holds an invalid level.
	 */
	public BarcodeEncoder(String text, int ecLevel) {
		if (ecLevel > EC_LEVEL_H || ecLevel < EC_LEVEL_L) 
			throw new IllegalArgumentException("eclevel is not valid!");
		this.mode = MODE_TEXT;
		this.encoder = createEncoder();
		this.ecLevel = ecLevel;
		this.text = text;
	}
	
	public BarcodeEncoder(byte[] data, int ecLevel) {
		if (ecLevel > EC_LEVEL_H || ecLevel < EC_LEVEL_L) 
			throw new IllegalArgumentException("eclevel is not valid!");
		this.mode = MODE_BYTES;
		this.encoder = createEncoder();
		this.ecLevel = ecLevel;
		this.data = data;
	}
	
	private NativeLib createEncoder() {
		return new NativeLib();
	}
	
	/**
	 * Returns NativeLib's own success flag; the text branch runs only for instances built with a
	 * String.
	 */
	public boolean encodeToFile(String path, int size) {
		if (mode == MODE_BYTES) {
			return this.encoder.encode(data, path, ecLevel, size);
		} else {
			return this.encoder.encode(text, path, ecLevel, size);
		}
	}
	
	/**
	 * Returns null when encoding reports failure or the file cannot be opened; otherwise the
	 * caller owns the returned stream and must close it.
	 */
	public InputStream openEncodedStream(String path, int size) {
		try {
			if (encodeToFile(path, size)) {
				return new BufferedInputStream(new FileInputStream(path));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
