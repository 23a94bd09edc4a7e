/*
 * Runs one EscPosBuilder job off the caller's thread: run calls the blocking printJob, then
 * reports onSuccess or the exception's code and message to the callback on this worker thread.
 */
package com.dorroro.printer;

import com.dorroro.deviceerror.BaseDeviceException;

/**
 * 打印PrintJob异步线程
 */
class DeviceRunner extends Thread {
	final DevicePrinter printer;
	private final EscPosBuilder job;
	private final PrintCallback callback;

	DeviceRunner(DevicePrinter printer, EscPosBuilder job, PrintCallback callback) {
		this.printer = printer;
		this.job = job;
		this.callback = callback;
	}

	public void run() {
		try {
			printer.printJob(this.job);
			this.callback.onSuccess();
		} catch (BaseDeviceException e) {
			this.callback.onError(e.getErrorCode(), e.getErrorMessage());
		}
	}
}
