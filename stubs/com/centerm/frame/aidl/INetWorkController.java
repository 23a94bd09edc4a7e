package com.centerm.frame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Centerm terminal's network status panel service interface (vendor AIDL, not
 * served). Only the calls NetworkPanelController makes; Stub.asInterface hands back the
 * in-process service that NetworkControllerService (the service stand-in) hands out.
 */
public interface INetWorkController extends IInterface {
    void setWaterMarkAlpha(float alpha) throws RemoteException;
    void setViewColor(int color) throws RemoteException;
    void setLocation(int x, int y) throws RemoteException;
    void setDateFormat(String format) throws RemoteException;
    void setNetworkViewEnable(boolean enable) throws RemoteException;
    void setDigitalClockColor(int color) throws RemoteException;
    void setWaterMarkLogoContent(String content) throws RemoteException;
    void setSignalViewEnable(boolean enable) throws RemoteException;
    boolean isNetworkViewEnable() throws RemoteException;
    int getViewColor() throws RemoteException;
    void setWaterMarkColor(int color) throws RemoteException;
    void setWaterMarkDescriptionContent(String content) throws RemoteException;
    void setClockViewEnable(boolean enable) throws RemoteException;
    void setTimeFormat(String format) throws RemoteException;
    void setDateEnable(boolean enable) throws RemoteException;
    boolean isSignalViewEnable() throws RemoteException;
    void setEthViewEnable(boolean enable) throws RemoteException;
    boolean isClockViewEnbale() throws RemoteException;
    void setWifiMobileCoexsit(boolean enable) throws RemoteException;
    boolean isDateEnabel() throws RemoteException;
    void setWifiViewEnable(boolean enable) throws RemoteException;
    boolean isEthViewEnable() throws RemoteException;
    boolean canWifiMobileCoexsit() throws RemoteException;
    boolean isWifiViewEnable() throws RemoteException;
    int getLocationX() throws RemoteException;
    int getLocationY() throws RemoteException;
    String getDateFormat() throws RemoteException;
    boolean isWaterMarkOn() throws RemoteException;
    int getWaterMarkColor() throws RemoteException;
    float getWaterMarkAlpha() throws RemoteException;
    String getWaterMarkLogoContent() throws RemoteException;
    String getWaterMarDescriptionContent() throws RemoteException;
    String getTimeFormat() throws RemoteException;
    void restore() throws RemoteException;

    abstract class Stub extends Binder implements INetWorkController {
        private static final String DESCRIPTOR = "com.centerm.frame.aidl.INetWorkController";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INetWorkController asInterface(IBinder binder) {
            return binder == null ? null : (INetWorkController) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
