/*
 * Contract for a session with one connected device. It opens sub-devices by type or name, sends
 * int commands, moves files and streams, and exposes card info, date, work mode and data results.
 * It also controls power and the open and close lifecycle. File saves report through a Notifier,
 * and getBlockingOperation gives a handle for waiting on the device.
 */
package com.dorroro.device9;

import com.dorroro.store.Store;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

public interface DeviceSession {

    DeviceDescriptor openDeviceByType(DeviceType deviceType);

    DeviceDescriptor openDeviceByName(String deviceName);

    Store sendCommand(int... data);

    void setCallback(Store callback);

    void saveFile(File sourceFile, Notifier notifier);

    void saveFileWithMode(File sourceFile, Notifier notifier, int flags);

    void writeStream(InputStream inputStream);

    void setTag(Object value);

    void setDate(Date date);

    boolean verifySignature(byte[] data);

    CardInfo getCardInfo();

    void readStream(InputStream outputStream);

    void setName(String fileName);

    WorkMode getWorkMode();

    Date getDate();

    DeviceType[] getSupportedTypes();

    String[] getFeatures();

    void reset();

    void open();

    void close();

    void powerOn();

    DataResult getDataResult();

    void powerOff();

    boolean isConnected();

    boolean isBusy();

    Object getTag();

    BlockingOperation getBlockingOperation();

}
