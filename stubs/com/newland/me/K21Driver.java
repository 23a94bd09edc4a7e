package com.newland.me;

import android.content.Context;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.device9.BlockingOperation;
import com.dorroro.device9.CardInfo;
import com.dorroro.device9.DataResult;
import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.device9.DeviceFinder;
import com.dorroro.device9.DeviceSession;
import com.dorroro.device9.DeviceType;
import com.dorroro.device9.Notifier;
import com.dorroro.device9.WorkMode;
import com.dorroro.event.EventDispatcher;
import com.dorroro.iccard.ICCardModule;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.ICCardType;
import com.dorroro.store.Store;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

/**
 * Stand-in for the terminal maker's K21 driver, which sunrise.newlandpos.NewLandPosCardReader loads
 * by name through the connection manager. The terminal is a device: the terminal this driver
 * detects has one contact IC card slot and nothing else. The card in it is whatever a test puts in
 * cardInSlot (the whole APDU in, data and status word out); with none, power-on gives no ATR.
 */
public class K21Driver implements DeviceFinder {
    public static UnaryOperator<byte[]> cardInSlot;

    public boolean isCompatible(ConnectorType connectorType) {
        return connectorType == ConnectorType.NSCONNECTOR_V100;
    }

    public ConnectorType[] getSupportedDevices() {
        return new ConnectorType[]{ConnectorType.NSCONNECTOR_V100};
    }

    public DeviceSession detect(Context context, ConnectorSource source, EventDispatcher dispatcher) {
        return new Terminal();
    }

    public DeviceSession detectWithListener(Context context, ConnectorSource source, EventDispatcher dispatcher,
                                            EventDispatcher detectListener) {
        return new Terminal();
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    /** The contact IC card slot. */
    static class CardSlot implements ICCardModule, DeviceDescriptor {
        final Terminal terminal;
        boolean powered;

        CardSlot(Terminal terminal) {
            this.terminal = terminal;
        }

        public byte[] powerOn(ICCardSlot slot, ICCardType type) {
            powered = cardInSlot != null;
            return powered ? new byte[]{0x3B, 0x00} : null;
        }

        public void powerOff(ICCardSlot slot, ICCardType type) {
            powered = false;
        }

        public byte[] call(ICCardSlot slot, ICCardType type, byte[] apdu, long timeout, TimeUnit unit) {
            return powered ? cardInSlot.apply(apdu) : null;
        }

        public boolean isReady() {
            return true;
        }

        public DeviceType getDeviceType() {
            return DeviceType.COMMON_ICCARDREADER;
        }

        public String getName() {
            return "IC card slot";
        }

        public String getDescription() {
            return getName();
        }

        public DeviceSession getDevice() {
            return terminal;
        }
    }

    /** The terminal: its card slot by type, its tag; it has none of the other modules. */
    static class Terminal implements DeviceSession {
        final CardSlot slot = new CardSlot(this);
        Object tag;

        public DeviceDescriptor openDeviceByType(DeviceType deviceType) {
            return deviceType == DeviceType.COMMON_ICCARDREADER ? slot : null;
        }

        public void setTag(Object value) {
            tag = value;
        }

        public Object getTag() {
            return tag;
        }

        public DeviceDescriptor openDeviceByName(String deviceName) { return null; }
        public Store sendCommand(int... data) { return null; }
        public void setCallback(Store callback) { }
        public void saveFile(File sourceFile, Notifier notifier) { }
        public void saveFileWithMode(File sourceFile, Notifier notifier, int flags) { }
        public void writeStream(InputStream inputStream) { }
        public void setDate(Date date) { }
        public boolean verifySignature(byte[] data) { return false; }
        public CardInfo getCardInfo() { return null; }
        public void readStream(InputStream outputStream) { }
        public void setName(String fileName) { }
        public WorkMode getWorkMode() { return null; }
        public Date getDate() { return null; }
        public DeviceType[] getSupportedTypes() { return new DeviceType[]{DeviceType.COMMON_ICCARDREADER}; }
        public String[] getFeatures() { return new String[0]; }
        public void reset() { }
        public void open() { }
        public void close() { }
        public void powerOn() { }
        public DataResult getDataResult() { return null; }
        public void powerOff() { }
        public boolean isConnected() { return true; }
        public boolean isBusy() { return false; }
        public BlockingOperation getBlockingOperation() { return null; }
    }
}
