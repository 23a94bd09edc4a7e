package com.dorroro.api2;

/**
 * Releasable source of name arrays, either all of them or per type byte, plus raw bytes.
 */
public interface MetadataProvider extends Releasable {
	String[] getAllNames();
	String[] getNames(byte type);
	String getName3();
	byte[] getData();
}
