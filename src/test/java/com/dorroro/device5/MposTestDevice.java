package com.dorroro.device5;

import com.dorroro.device9.CardInfo;
import com.dorroro.device9.DataResult;
import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.device9.DeviceType;
import com.dorroro.device9.Notifier;
import com.dorroro.device9.WorkMode;
import com.dorroro.messaging.AbstractPrintManager;
import com.dorroro.messaging.SessionOps;
import com.dorroro.standin.MposDevice;
import com.dorroro.store.Store;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

/**
 * Test helper: a Device whose session talks to the mPOS stand-in; it opens the modules a test puts
 * in handlers (by type) and services (by name), and the other members that the device managers
 * (device3) give are left empty here.
 */
public class MposTestDevice extends Device {
	public final MposDevice link;
	public final java.util.Map<DeviceType, DeviceDescriptor> handlers = new java.util.HashMap<DeviceType, DeviceDescriptor>();
	public final java.util.Map<String, DeviceDescriptor> services = new java.util.HashMap<String, DeviceDescriptor>();

	public static MposTestDevice connect() {
		MposDevice link = new MposDevice();
		return new MposTestDevice(link, new AbstractPrintManager(link, new AbstractPrintManager.Config(3000)));
	}

	private MposTestDevice(MposDevice link, AbstractPrintManager session) {
		super(session);
		this.link = link;
	}

	/** The session, as the device managers hand it to their file manager. */
	public SessionOps session() {
		return executor;
	}

	public void close() {
		executor.shutdown();
	}

	public DeviceDescriptor openDeviceByType(DeviceType deviceType) { return handlers.get(deviceType); }
	public DeviceDescriptor openDeviceByName(String deviceName) { return services.get(deviceName); }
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
	public DeviceType[] getSupportedTypes() { return null; }
	public String[] getFeatures() { return null; }
	public void open() { }
	public void powerOn() { }
	public DataResult getDataResult() { return null; }
}
