package com.dorroro.binder2;

import android.os.RemoteException;

import com.dorroro.printer.PrinterCallbackStub;

class PrinterCallback extends PrinterCallbackStub {
	final PrinterBase owner;

	PrinterCallback(PrinterBase owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int code, String message) throws RemoteException {
		owner.postResult(code, message);
	}
}
