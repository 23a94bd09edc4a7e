/*
 * Wraps a remote memory-card service behind a lazily created singleton. getInstance builds the one
 * instance, and the superclass hands the binder to onBinderConnected. Each public method then
 * forwards to the IMemoryCard4442 interface held in memoryCard, so device calls need that binder
 * to have arrived first. Every call passes the returned status code to ErrorHelper.throwForCode.
 * When the remote call itself fails, the method returns a fallback (false, null or 0) or, in
 * setPassword, throws UnknownException.
 */
package com.dorroro.memorycard;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.deviceerror.ParameterException;
import com.dorroro.deviceerror.UnknownException;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceResponse;
import com.dorroro.service.DeviceService;

@DeviceName(serviceName = "centerm_device_memorycard_4442_service",deviceName = "DeviceMemoryCardService")
public class DeviceMemoryCardService extends DeviceService {
    /**
     * Stays null until a construction succeeds; after that, getInstance hands back this same
     * instance.
     */
    private static DeviceMemoryCardService service;
    private IMemoryCard4442 memoryCard;

    public static DeviceMemoryCardService getInstance(Context context) {
        if (DeviceMemoryCardService.service == null) {
            try {
                DeviceMemoryCardService.service = new DeviceMemoryCardService(context);
            } catch (Exception e) {
                // A failed construction is only printed, so getInstance returns null in that case.
                e.printStackTrace();
            }
        }
        return DeviceMemoryCardService.service;
    }

    private DeviceMemoryCardService(Context context) throws Exception {
        super(context);
    }

    /**
     * Returns getFailCount's value once ErrorHelper.throwForCode has checked it as a status code;
     * if the remote call fails, state keeps its initial 0 and that is returned.
     */
    public int initNames() throws BaseDeviceException {
        int state = 0;
        try {
            state = this.memoryCard.getFailCount();
            ErrorHelper.throwForCode(state);

        } catch (RemoteException remoteException) {
        }
        return state;
    }

    @Override
    protected void onBinderConnected(IBinder iBinder) {
        this.memoryCard = MemoryCard4442Stub.asInterface(iBinder);
    }

    public void setPassword(byte[] password) throws BaseDeviceException {
        // Checked locally before any remote call: a null array or any length other than 3, such as
        // a 4-byte array, throws ParameterException.
        if (password == null || password.length != 3) {
            System.err.println("Password length should specific be 3");
            throw new ParameterException();
        }
        try {
            ErrorHelper.throwForCode(this.memoryCard.verifyPassword(password));
        } catch (RemoteException e) {
            // Unlike the read and write methods below, a transport failure here is thrown as
            // UnknownException rather than returned as a fallback value.
            throw new UnknownException();
        }
    }

    /**
     * Returns true only after updateMemory's status passes the check; a RemoteException is printed
     * and reported as false.
     */
    public boolean writeBlock(byte block, byte[] data) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.memoryCard.updateMemory(block, data));
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards sector and blockCount to readData and returns the data only once the response code
     * passes; returns null on RemoteException.
     */
    public byte[] readBlock(byte sector, byte blockCount) throws BaseDeviceException {
        try {
            DeviceResponse response = memoryCard.readData(sector, blockCount);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean writeSector(byte sector, byte[] data) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(memoryCard.writeData(sector, data));
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Returns readCardInfo's data after its code passes the check, or null on RemoteException; the
     * readAtr and readPage methods below follow the same pattern.
     */
    public byte[] bindService() throws BaseDeviceException {
        try {
            DeviceResponse response = this.memoryCard.readCardInfo();
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            return null;
        }
    }

    public boolean writeKey(byte keyType, byte[] key) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(memoryCard.updateBlock(keyType, key));
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    public byte[] startDeviceService() throws BaseDeviceException {
        try {
            DeviceResponse response = this.memoryCard.readAtr();
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            return null;
        }
    }

    public byte[] readUid() throws BaseDeviceException {
        try {
            DeviceResponse response = this.memoryCard.readPage();
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Returns true when getStatus returns a code the check accepts, and false when the remote call
     * fails.
     */
    public boolean initCard() throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(this.memoryCard.getStatus());
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }
}
