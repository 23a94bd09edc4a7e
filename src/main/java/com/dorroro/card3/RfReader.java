/*
 * Declares the block and value operations of an RF card. Synchronous methods return an int status;
 * asynchronous ones take a callback and return void. In RfMifareReader each method maps to one
 * numbered service transaction, the callback parameters must be ResponseCallback or
 * ResponseListener instances, and getAsync and setAsync behave as readValueAsync and
 * writeValueAsync.
 */
package com.dorroro.card3;

import com.dorroro.bridge.ByteArray;
import com.dorroro.exception2.TokenException;

public interface RfReader {
	public int readValue(int sectorNumber) throws TokenException;

	public int readValueAt(int sector, int valueBlock) throws TokenException;

	/**
	 * In RfMifareReader the block argument travels as a key mark and must be 1 or 2. Otherwise the
	 * synchronous call returns 139 and the asynchronous one returns without sending.
	 */
	public int writeBlock(int sectorNumber, int block, byte[] data)
            throws TokenException;

	public int readBytes(int sectorGroup, ByteArray buffer) throws TokenException;

	public int writeBytes(int sectorGroup, byte[] buffer) throws TokenException;

	public void readValueAtAsync(int sector, int valueBlock, VoidOrValueCommand listener)
            throws TokenException;

	public void readBlockAsync(int sectorNumber, int block, byte[] sourceKey,
			VoidOrValueCommand listener) throws TokenException;

	public void readBytesAsync(int sectorGroup, DataResultCommand listener)
			throws TokenException;

	public void writeValueAsync(int sectorNumber, VoidOrValueCommand listener) throws TokenException;

	public void writeBytesAsync(int sectorGroup, byte[] data,
			VoidOrValueCommand listener) throws TokenException;

	public int writeValue(int sectorNumber) throws TokenException;

	public int writeValueAt(int sector, int valueBlock) throws TokenException;

	public int readBlock(int sector, int block, byte[] sourceKey)
            throws TokenException;

	public void writeValueAtAsync(int sector, int valueBlock, VoidOrValueCommand listener)
            throws TokenException;

	public void writeBlockAsync(int sectorNumber, int block,
			byte[] sourceKey, VoidOrValueCommand listener) throws TokenException;

	public void readValueAsync(int sectorNumber, VoidOrValueCommand listener)
			throws TokenException;
	
	public void getAsync(int sectorNumber, VoidOrValueCommand listener)
			throws TokenException;
	
	public void setAsync(int sectorNumber, VoidOrValueCommand listener)
			throws TokenException;
}
