package com.dorroro.printer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The WUI print service ("service_print" and "service_lattice_print"); results and errors come
 * back through the registered PrinterCallbackService.
 */
public interface PrinterService extends IInterface {
	void register(String packageName) throws RemoteException;
	void unregister(String packageName) throws RemoteException;
	void setCallback(PrinterCallbackService callback) throws RemoteException;
	void clear() throws RemoteException;
	void setPosition(float left, float center) throws RemoteException;
	void setColor(int color) throws RemoteException;
	void setLineSpacing(double spacing) throws RemoteException;
	void printText(String text) throws RemoteException;
	void printText(String text, int kind, int size, int style, int alignment) throws RemoteException;
	void drawText(String text, int x, int y, int fontSize) throws RemoteException;
	void drawAligned(String text, int fontSize, int alignment) throws RemoteException;
	void drawImage(byte[] png, int alignment) throws RemoteException;
	int[] measureText(String text, int kind, int size, int style) throws RemoteException;
	void writeData(byte[] data, int length) throws RemoteException;
	/** Fills data with up to length bytes read back from the printer; returns the count. */
	int readData(byte[] data, int length) throws RemoteException;
	int getLineCount(String text) throws RemoteException;
	void flush() throws RemoteException;
	void submitPrint() throws RemoteException;
	void endPrint() throws RemoteException;
	void goBlackLabel() throws RemoteException;
}
