package com.pos.sdk.accessory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

/**
 * Stand-in for the terminal's accessory service interface "com.pos.service.accessory" (AIDL form:
 * beeper, LEDs, versions, RF registers, clock). The terminal can't be had: a service published
 * under that name (PosServiceManager publishes the stand-in PosAccessoryService) answers.
 */
public interface IPosAccessoryService extends IInterface {
    String DESCRIPTOR = "com.pos.sdk.accessory.IPosAccessoryService";

    String getApVersion() throws RemoteException;
    int getAttackedLogs(byte[] request, PosByteArray response) throws RemoteException;
    byte[] getDateTime() throws RemoteException;
    int getRFRegister(byte[] request, PosByteArray response) throws RemoteException;
    int getRFRegisterValue(int type, int address) throws RemoteException;
    String getSdkVersion() throws RemoteException;
    String getSpVersion() throws RemoteException;
    String getVersion(int versionType) throws RemoteException;
    void registerListener(IPosAccessoryListener listener) throws RemoteException;
    void setBeep(boolean enable, int frequency, int duration) throws RemoteException;
    void setDateTime(byte[] dateTime) throws RemoteException;
    void setLed(int led, boolean on) throws RemoteException;
    void setLedFlash(int led, int onTime, int offTime) throws RemoteException;
    void setRFRegister(int type, int address, int value) throws RemoteException;
    int switchI2CInteractive(byte[] request, PosByteArray response) throws RemoteException;
    int transmitRawCmd(boolean flag, byte[] command, PosByteArray response) throws RemoteException;
    void unregisterListener(IPosAccessoryListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IPosAccessoryService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosAccessoryService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPosAccessoryService ? (IPosAccessoryService) local : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
