package com.dorroro.beep;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The WUI beeper service ("service_beep"): sound for timeOn ms, silent for timeOff ms.
 */
public interface IBeepService extends IInterface {
	boolean turnOn(int timeOn, int timeOff) throws RemoteException;
	boolean turnOff() throws RemoteException;
}
