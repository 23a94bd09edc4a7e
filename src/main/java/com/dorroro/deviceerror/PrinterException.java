/*
 * Printer exception for device code 7. Its constructor reduces a fault bit mask to one fault, and
 * its message covers those four faults, printing any other fault by number.
 */
package com.dorroro.deviceerror;

/**
 * 打印机故障异常
 *
 * <p>
 * 定制描述打印机故障的错误码
 * 
 */
public class PrinterException extends DeviceIndicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * 错误码：打印正常
	 */
	public static final short NO_ERROR = 0x0;
	
	/**
	 * 错误码：打印机故障
	 */
	public static final short STATUS_PRINTER_ERROR = FAULT_BASE + 0x8;
	
	/**
	 * 错误码：高温
	 */
	public static final short HIGH_TEMPERATURE = 0x10;
	
	/**
	 * 错误码：缺纸
	 */
	public static final short OUT_OF_PAPER = 0x20;
	
	/**
	 * 错误码：过热
	 */
	public static final short OVERHEATED = 0x8;
	
	/**
	 * 错误码：电量过低
	 */
	public static final short LOW_BATTERY = 0x4;
	
	/**
	 * 创建打印机异常，对应故障位
	 * <p>
	 * 当多个故障同时存在时，优先HIGH_TEMPERATURE，然后OVERHEATED，接着OUT_OF_PAPER，最后LOW_BATTERY
	 * </p>
	 * @param faultCode 故障位
	 */
	public PrinterException(short faultCode) {
		// super stores the raw fault first; the checks below may overwrite it.
		super((byte) 7, faultCode);
		// Checks go HIGH_TEMPERATURE (0x10), OVERHEATED (0x8), OUT_OF_PAPER (0x20), LOW_BATTERY
		// (0x4), and the first set bit wins, e.g. 0x24 becomes OUT_OF_PAPER; if none is set the
		// raw fault stays, e.g. 0x3 prints as 3.
		if ((faultCode & HIGH_TEMPERATURE) != 0) {
			errorCode = HIGH_TEMPERATURE;
		} else if ((faultCode & OVERHEATED) != 0) {
			errorCode = OVERHEATED;
		} else if ((faultCode & OUT_OF_PAPER) != 0) {
			errorCode = OUT_OF_PAPER;
		} else if ((faultCode & LOW_BATTERY) != 0) {
			errorCode = LOW_BATTERY;
		}
	}
	
	@Override
	public String getErrorMessage() {
		String message;
		switch (getErrorCode()) {
		case HIGH_TEMPERATURE:
			message = "打印机高温";
			break;
			
		case OVERHEATED:
			message = "打印机过热";
			break;
			
		case OUT_OF_PAPER:
			message = "打印机缺纸";
			break;
			
		case LOW_BATTERY:
			message = "打印机电量过低";
			break;
			
		default:
			message = "打印机错误：" + getErrorCode();
			break;
		}
		return message;
	}
}
