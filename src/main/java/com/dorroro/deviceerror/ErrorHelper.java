/*
 * Converts device exceptions to negative int codes and back. Codes -1 to -6 stand for the
 * exception types without a device, and any other negative code packs a device code and a fault
 * the way encodeCode does. throwForCode decodes such a code, finds the class for the device in
 * CLASS_NAMES and builds it by reflection. getMessageForCode reuses throwForCode to get a message
 * text, and throwFromCode builds the class straight from a device and a fault.
 */
package com.dorroro.deviceerror;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 错误码辅助类
 */
public class ErrorHelper {
	
	/**
	 * 未知异常
	 */
	public static final int ERROR_UNKNOWN = -1;
	
	/**
	 * 超时异常
	 */
	public static final int ERROR_TIMEOUT = -2;
	
	/**
	 * 设备忙
	 */
	public static final int ERROR_BUSY = -3;
	
	/**
	 * 内置设备初始化失败
	 */
	public static final int ERROR_INIT = -4;
	
	/**
	 * 设备服务不存在
	 */
	public static final int ERROR_SERVICE_NOT_FOUND = -5;
	
	/**
	 * 参数说明异常
	 */
	public static final int ERROR_PARAMETER = -6;
	
	/**
	 * 设备的通用错误映射
	 */
	@SuppressLint("UseSparseArrays")
	public static final HashMap CLASS_NAMES = new HashMap<Byte, String>();

	static {		
		// Keys must be boxed Byte values because lookups pass a byte, and each named class needs a
		// public constructor taking a short.
		CLASS_NAMES.put((byte) 0, IdCardReadException.class.getName());
		CLASS_NAMES.put((byte) 1, PinPadException.class.getName());
		CLASS_NAMES.put((byte) 2, MagCardException.class.getName());
		CLASS_NAMES.put((byte) 3, IcCardException.class.getName());
		CLASS_NAMES.put((byte) 4, Psam1Exception.class.getName());
		CLASS_NAMES.put((byte) 5, Psam2Exception.class.getName());
		CLASS_NAMES.put((byte) 6, Psam3Exception.class.getName());
		CLASS_NAMES.put((byte) 7, PrinterException.class.getName());
		CLASS_NAMES.put((byte) 8, RfCardException.class.getName());
		CLASS_NAMES.put((byte) 14, Memory4442CardException.class.getName());
		CLASS_NAMES.put((byte) 15, ScanException.class.getName());
		CLASS_NAMES.put((byte) 17, Memory102CardException.class.getName());
		// A negative byte key; decoding casts the low 8 bits back to byte, so an encoded device
		// part of 0x81 finds this entry.
		CLASS_NAMES.put(DeviceIndicationException.CODE_SERIAL1, SerialPort1Exception.class.getName());
		CLASS_NAMES.put((byte) -126, SerialPort2Exception.class.getName());
		
	}
	
	/**
	 * 转化异常为错误码
	 * @param exception 异常
	 * @return 错误码
	 */
	public static int toErrorCode(BaseDeviceException exception) {
		// The DeviceIndicationException branch covers every device subclass; UnknownException and
		// any other type fall to ERROR_UNKNOWN.
		int errorCode;
		if (exception instanceof DeviceTimeoutException) {
			errorCode = ERROR_TIMEOUT;
		} else if (exception instanceof DeviceBusyException) {
			errorCode = ERROR_BUSY;
		} else if (exception instanceof DeviceInitException) {
			errorCode = ERROR_INIT;
		} else if (exception instanceof DeviceServiceNotFoundException) {
			errorCode = ERROR_SERVICE_NOT_FOUND;
		} else if (exception instanceof ParameterException) {
			errorCode = ERROR_PARAMETER;
		} else if (exception instanceof DeviceIndicationException) {
			// For example a PinPadException with fault 0x81 gives -((0x81 << 8) | 1) = -33025.
			errorCode = ((DeviceIndicationException) exception).encodeCode();
		} else {
			errorCode = ERROR_UNKNOWN;
		}
		return errorCode;
	}
	
	/**
	 * Calls the public constructor that takes a short; a null name, an unknown class or a missing
	 * constructor throws, and both callers catch that.
	 */
	private static Object instantiate(String className, short faultCode)  throws Exception {
		Class<?> clz = Class.forName(className);
		Constructor<?> ctor = clz.getConstructor(short.class);
		return ctor.newInstance(faultCode);
	}
	
	private static String lookupClassName(byte device) {
		String className = (String) CLASS_NAMES.get(device);
		// A device with no non-empty name yields null, which makes instantiate throw.
		return TextUtils.isEmpty(className) ? null : className;
	}
	
	
	/**
	 * For a negative code, returns the message of the exception throwForCode raises, e.g. -3 gives
	 * the busy text; codes of zero and above throw nothing and return the empty string.
	 */
	public static String getMessageForCode(int code) {
		try {
			throwForCode(code);
		} catch (BaseDeviceException e) {
			return e.getErrorMessage();
		}
		return "";
	}
	
	/**
	 * 抛出指定设备和错误码的异常
	 * @param device 设备标识
	 * @param fault 错误码
	 * @throws DeviceIndicationException 设备相关异常
	 */
	public static void throwFromCode(byte device, short fault) throws DeviceIndicationException {
		try {
			// Every class in CLASS_NAMES extends DeviceIndicationException, so the cast holds. If
			// instantiation fails, the error is printed and a plain DeviceIndicationException of the
			// device and fault is thrown.
			throw (Exception) instantiate(lookupClassName(device), fault);
		} catch (Exception e) {
			if (e instanceof BaseDeviceException) {
				throw (DeviceIndicationException) e;
			}
			ThrowableExtension.printStackTrace(e);
			throw new DeviceIndicationException(device, fault);
		}
	}
	
	/**
	 * 抛出指定错误码的异常
	 * @param code 错误码，负值
	 * @throws BaseDeviceException 设备基础异常
	 */
	public static void throwForCode(int code) throws BaseDeviceException {
		if (code >= 0) {
			return;
		}
		switch(code) {
		case ERROR_UNKNOWN:
			throw new UnknownException();
		case ERROR_TIMEOUT:
			throw new DeviceTimeoutException();
		case ERROR_BUSY:
			throw new DeviceBusyException();
		case ERROR_INIT:
			throw new DeviceInitException();
		case ERROR_SERVICE_NOT_FOUND:
			throw new DeviceServiceNotFoundException();
		case ERROR_PARAMETER:
			throw new ParameterException();
		default:
			// Example: -33025 negates to 0x8101, so device 1 and fault 0x81 rebuild a
			// PinPadException.
			byte deviceCode = DeviceIndicationException.extractDeviceCode(code);
			short errorCode = DeviceIndicationException.extractErrorCode(code);
			
			// A zero fault, or one whose 16 bits read as a negative short, fails this test and
			// ends in UnknownException.
			if (errorCode > 0 && CLASS_NAMES.containsKey(deviceCode)) {
				try {
					// The exception is thrown here and caught just below, which rethrows device
					// exceptions; reflection failures fall through to UnknownException.
					throw (Exception) instantiate(lookupClassName(deviceCode), errorCode);
				} catch (Exception e) {
					if (e instanceof BaseDeviceException) {
						throw (BaseDeviceException) e;
					}
				}
			} 
			throw new UnknownException();
		}
	}
}
