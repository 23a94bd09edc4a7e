/*
 * Declares access to named device settings: read int or string values, fetch all of them as a raw
 * Map, save, reset or clear them, and set mode, level, slot and power. It also declares encrypt,
 * decrypt and sign, and one encrypt form selects its key by alias.
 */
package com.dorroro.api;

import com.dorroro.card2.InvalidAliasException;
import com.dorroro.card2.SettingNotFoundException;

import java.util.Map;

public interface DeviceSettings {
	/**
	 * Names of the three version settings, for use as the name argument of the read methods.
	 */
	String HARDWARE_VERSION_KEY = "v_hadware";
	String SOFTWARE_VERSION_KEY = "v_software";
	String BOOT_VERSION_KEY = "v_boot";
	int readIntSetting(String name) throws Exception;
	void reset() throws Exception;
	void setMode(int mode);
	byte[] encrypt(byte[] input) throws Exception;
	byte[] encryptWithAlias(byte[] input, String alias)
			throws InvalidAliasException, Exception;
	/**
	 * Declares SettingNotFoundException on its own, so callers can tell a missing name apart from
	 * other failures.
	 */
	String readStringSetting(String name) throws SettingNotFoundException,
			Exception;
	void save() throws Exception;
	void setLevel(int level);
	byte[] decrypt(byte[] input) throws Exception;
	/**
	 * A raw Map, so this contract does not fix the key and value types.
	 */
	Map getAllSettings() throws Exception;
	void setSlot(int slot);
	byte[] sign(byte[] input) throws Exception;
	int getStatus() throws Exception;
	void setPower(int power);
	int getVersion() throws Exception;
	void clearSettings() throws Exception;
}
