package com.dorroro.emv7;

import com.dorroro.device9.DeviceSession;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.PersonRecord;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;

import java.util.List;
import java.util.Set;

/**
 * Runs the steps of an EMV transaction on the external mPOS: each kernel step is a command to the
 * device's EMV module (the one registered as COMMON_EMV), and the end state is sent when the
 * transaction stops.
 */
public class AbstractPrintManager extends EmvTransaction {

	private final DeviceSession device;

	public AbstractPrintManager(DeviceSession device, TransactionCallback callback, List steps) {
		super(device, callback, steps);
		this.device = device;
	}

	@Override
	protected EmvModuleBase createKernel() {
		return (EmvModuleBase) device.openDeviceByType(DeviceType.COMMON_EMV);
	}

	@Override
	protected void startKernel(EmvTransData data) {
		// the device starts its kernel with the first step's command
	}

	@Override
	protected void stopKernel(EmvTransData data, boolean result) {
		createKernel().setFlag(result);
	}

	@Override
	protected void onFinished(boolean result) {
	}

	@Override
	public TransactionData processStep(EmvTransData request, TransactionData previous) {
		return createKernel().transmit(request, previous);
	}

	@Override
	protected TransactionData processStep(EmvTransData request, PersonRecord listener, TransactionData transInfo) {
		return createKernel().transmit(listener, transInfo);
	}

	@Override
	public TransactionData buildRecord(Set tags) {
		return createKernel().transmit(tags, getTransInfo());
	}

	@Override
	public CardData2 buildCardData(Set fields) {
		return createKernel().loadConfig(fields);
	}
}
