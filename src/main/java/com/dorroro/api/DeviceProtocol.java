package com.dorroro.api;

/**
 * Declares a device command set with several groups of calls. There are lifecycle calls (start,
 * begin, end, finish, pause, resume, abort), power and sleep control, lock, unlock and self-test.
 * Setters cover header, trailer, checksum, buffer and raw data, and readers cover header, buffer,
 * tag and short-addressed ranges. encodeData and decodeData map one byte array to another, and
 * several getters return names for the model, firmware, serial, vendor, device or a type byte.
 */
public interface DeviceProtocol {
	byte getByteValue(byte index) throws Exception;
	void start() throws Exception;
	/**
	 * offset and length are signed shorts, the same addressing that getRange and getRangeData use.
	 */
	void configure(byte mode, short offset, short length) throws Exception;
	/**
	 * The key is a boxed Short, so a null reference can be passed here, unlike a primitive short.
	 */
	void setShortKey(Short key, byte[] data) throws Exception;
	void setData(byte[] data) throws Exception;
	byte[] getRange(short offset, short length) throws Exception;
	void setFlag(byte flag) throws Exception;
	void setBuffer(byte[] buffer) throws Exception;
	byte[] readBuffer() throws Exception;
	byte[] getRangeData(short start, short length) throws Exception;
	String getNameOf(byte type) throws Exception;
	void finish() throws Exception;
	void setChecksum(byte[] buffer) throws Exception;
	byte[] readHeader() throws Exception;
	String getTypeName(byte type) throws Exception;
	void setHeader(byte[] header) throws Exception;
	void begin() throws Exception;
	void setTrailer(byte[] buffer) throws Exception;
	void end() throws Exception;
	byte[] encodeData(byte[] data) throws Exception;
	void pause() throws Exception;
	byte[] decodeData(byte[] data) throws Exception;
	void resume() throws Exception;
	void abort() throws Exception;
	void lock() throws Exception;
	void unlock() throws Exception;
	void selfTest() throws Exception;
	/**
	 * These three name getters declare no checked exception, unlike getVendorName and
	 * getDeviceName.
	 */
	String getModelName();
	String getFirmwareName();
	String getSerialName();
	byte[] readTag() throws Exception;
	String getVendorName() throws Exception;
	String getDeviceName() throws Exception;
	void powerOn() throws Exception;
	void powerOff() throws Exception;
	void reboot() throws Exception;
	void wake() throws Exception;
	void sleep() throws Exception;
}
