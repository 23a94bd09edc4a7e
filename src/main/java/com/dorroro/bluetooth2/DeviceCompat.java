package com.dorroro.bluetooth2;

/**
 * Which RFCOMM socket the connect threads open, as com.branono.reader.DeviceCompat: the secure
 * service-record socket; no phone that needs the fixed channel or the insecure socket is listed.
 */
public final class DeviceCompat {
	private DeviceCompat() {
	}

	public static boolean shouldUseFixChannel() {
		return false;
	}

	public static boolean shouldUseSecure() {
		return true;
	}
}
