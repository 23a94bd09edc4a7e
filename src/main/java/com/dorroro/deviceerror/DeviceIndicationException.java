package com.dorroro.deviceerror;

/**
 * 设备抛出的异常
 *
 * <p>
 * 对应设备一般异常的基类
 * <p>
 * 所有的设备异常都通过一个整型数字进行表示，其中前8位用于识别具体的设备，<br>
 * 剩余的2字节则用于表示错误码，具体的设备错误码进行各自定制，具体参照相应设备的异常类<br>
 * </p>
 * 
 */
public class DeviceIndicationException extends BaseDeviceException {

	/**
	 * Encoded layout used by encodeCode and the int constructor: the value is negated, bits 0-7
	 * hold the device and bits 8-23 the fault.
	 */
	private static final long serialVersionUID = 1218905775878782539L;
	
	/**
	 * 故障码起始值
	 */
	protected static final short FAULT_BASE = (short) 0x80;
	
	/**
	 * 串口1编码
	 */
	public static final byte CODE_SERIAL1 = (byte) 0x81;
	
	/**
	 * A面IC模块编码
	 */
	public static final byte CODE_SLOT_A = (byte) 0x87;
	
	/**
	 * B面IC模块编码
	 */
	public static final byte CODE_SLOT_B = (byte) 0x91;
	
	/**
	 * C面IC模块编码
	 */
	public static final byte CODE_SLOT_C = (byte) 0x92;
	
	/**
	 * D面IC模块编码
	 */
	public static final byte CODE_SLOT_D = (byte) 0x93;

	/**
	 * 设备识别码，表示当前设备
	 */
	protected byte deviceCode;
	
	/**
	 * 错误码，对应设备内部产生的错误码
	 */
	protected short errorCode;
	
	/**
	 * 根据设备识别码和错误码创建设备异常
	 * @param device 设备识别码
	 * @param fault 错误码
	 */
	public DeviceIndicationException(byte device, short fault) {
		deviceCode = device;
		errorCode = fault;
	}

	/**
	 * 通过错误来构造设备异常
	 * @param code 设备错协码
	 */
	public DeviceIndicationException(int code) {
		// Negation undoes the sign added in encodeCode before the fields are split.
		code = -code;
		deviceCode = (byte) (code & 0xff);
		// Example: -33281 becomes 0x8201, giving device 0x01 and fault 0x82.
		errorCode = (short) ((code >> 8) & 0xffff);
	}
	
	public DeviceIndicationException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * 从错误码中提取出设备的唯一识别码
	 * @param code 错误码
	 * @return 设备唯一识别码
	 */
	public static byte extractDeviceCode(int code) {
		// A throwaway instance is built only to reuse the decoding in the int constructor.
		return new DeviceIndicationException(code).getDeviceCode();
	}

	/**
	 * 从错误码中提取出具体的故障码
	 * @param code 错误码
	 * @return 备的具体故障码
	 */
	public static short extractErrorCode(int code) {
		return (short) new DeviceIndicationException(code).getErrorCode();
	}
	
	@Override
	public String getErrorMessage() {
		return "DeviceIndicationException 异常";
	}

	/**
	 * 设置设备标识码
	 * @param deviceCode 设备标识码
	 */
	public void setDeviceCode(byte deviceCode) {
		this.deviceCode = deviceCode;
	}

	/**
	 * 设置错误码
	 * @param errorCode 设置错误码
	 */
	public void setErrorCode(short errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * 编码错误码
	 * <p>
	 * 将设备错误码和错误调用转换成一个整形值，<br>
	 * 其中前两字节记录故障码，后一字节记录设备标识码
	 * </p>
	 * @return 编码后的错误码
	 */
	public int encodeCode() {
		// Example: fault 0x82 on device 1 gives -(0x8201) = -33281. The fault is masked to 16
		// bits, so the result is never positive. Fault 0 on device 0 encodes to 0, which
		// throwForCode treats as success.
		int result = (((errorCode << 8) & 0xffff00) | (deviceCode & 0xff));
		return -result;
	}

	/**
	 * 获取设备标识
	 * @return 设备标识码
	 */
	public byte getDeviceCode() {
		return deviceCode;
	}
	
	@Override
	public void printStackTrace() {
		System.err.println("Device inidication exception, [Device:" + deviceCode + " | Error:" + errorCode +"]");
		super.printStackTrace();
	}
}
