package com.dorroro.emv8;

import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceSession;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv7.EmvKernel;
import com.dorroro.emv7.EmvTransData;
import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.FrameParser;
import com.dorroro.emv.PbocLogFormat;
import com.dorroro.emv9.PersonRecord;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every kernel step goes through the EMV_INNERLEVEL2 service, looked up again on each call.
 */
public class EmvTransaction extends com.dorroro.emv7.EmvTransaction implements TransactionHandler{
    
	volatile EmvController controller = new EmvController();

	public EmvTransaction(DeviceSession session, TransactionCallback callback) {
		super(session, callback);
	}

	public EmvTransaction(DeviceSession session, TransactionCallback callback, List targetApps) {
		super(session, callback, targetApps);
	}

	/**
	 * A contact reader maps to media type 0 and a contactless reader to 1; an unset or other type
	 * falls back to the parent default.
	 */
	@Override
	protected int defaultMediaType() {
        DeviceType type = controller.getReaderType();
        if (type != null){
            if (type == DeviceType.COMMON_CARDREADER)
                return 0;
            if (type == DeviceType.COMMON_RFCARDREADER)
                return 1;
        }
        
		return super.defaultMediaType();
	}

	@Override
	protected TransactionData processStep(EmvTransData emvTransData, PersonRecord personRecordData, TransactionData dataHandler) {
	    EmvKernelService kernelLevel2 = getKernelService();
	    return kernelLevel2.runOnlineTrans(emvTransData, personRecordData, dataHandler);
	}

	@Override
	public TransactionData processStep(EmvTransData emvTransData, TransactionData dataHandler) {
	    EmvKernelService kernelLevel2 = getKernelService();
	    return kernelLevel2.runPbocTrans(emvTransData, dataHandler);
	}

	@Override
	public TransactionData buildRecord(Set recordTags) {
	    EmvKernelService kernelLevel2 = getKernelService();
	    return (TransactionData) kernelLevel2.fillTransInfoWithTags(TransactionData.class, getTransInfo(), recordTags);
	}

	/**
	 * No kernel start-up here; each step obtains the kernel service itself.
	 */
	@Override
	protected void startKernel(EmvTransData emvTransData) {
	    //do nothing
	}

	@Override
	protected void stopKernel(EmvTransData emvTransData, boolean result) {
	    EmvKernelService kernelLevel2 = getKernelService();
	    kernelLevel2.setTransFlag(emvTransData, result);
	}

	@Override
	public void setAmount(BigDecimal amount) {
	    // An amount can only be delivered while an amount entry task is registered.
	    if (controller == null || controller.amountEntry == null){
	        throw new DeviceException(-107, "amtEntryRunnable should not be null!");
	    }
	    controller.amountEntry.setAmount(amount);
	}

	@Override
	public void applyData(byte[] data) {
	    if (controller == null || controller.aidSelect == null){
	        throw new DeviceException(-107, "aidselectRunnable should not be null!");
	    }
	    controller.aidSelect.setResult(data);
	}

	@Override
	public CardData2 buildCardData(Set recordTags) {
	    EmvKernelService kernelLevel2 = getKernelService();
	    return (CardData2) kernelLevel2.fillTransInfoWithTags(CardData2.class, null, recordTags);
	}

	@Override
	protected void onFinished(boolean online) {
	    EmvKernelService level2 = getKernelService();
        if(online){
        	level2.emvLib.finishOnline(0);
        } else {
            level2.emvLib.finishOffline(0);
        }
	}

	@Override
	public void storeData(byte[] pin) {
        if (controller == null || controller.pinEntry == null){
            throw new DeviceException(-107, "pinEntryRunnable should not be null!");
        }
        // A null PIN passes -1; otherwise the PIN's byte length goes as the first argument, e.g. 4
        // for a four-byte PIN.
        int pinLength = -1;
        if (pin != null){
            pinLength = pin.length;
        }
        controller.pinEntry.setResult(pinLength, pin);
	}

	@Override
	protected EmvKernel createKernel() {
	    return getKernelService();
	}

    @Override
    public List getMessages() {
        List logs = new ArrayList();
        EmvKernelService kernelLevel2 = getKernelService();
        int recordCursor = kernelLevel2.getPbocRecordCount();
        PbocLogFormat logFormat = kernelLevel2.readPbocLogFormat();
        // Without a log format no record can be parsed, so the result is empty.
        if (logFormat == null){
            return logs;
        }
        // Log records are numbered from 1
        for (int i = 1; i <= recordCursor; i++){
            FrameParser frameParser = kernelLevel2.readLogRecord(i, logFormat);
            // Stops at the first unreadable record and returns the records already read.
            if (frameParser == null){
                return logs;
            }
            logs.add(frameParser);
        }
        return logs;
    }

	/**
	 * Looked up on every call rather than cached; the cast fails if the registered service has
	 * another type.
	 */
	protected EmvKernelService getKernelService() {
		return (EmvKernelService) getReaderProvider().openDeviceByName("EMV_INNERLEVEL2");
	}

	void handleResult(){
		EmvKernelService emvKernelService = getKernelService();
		emvKernelService.fillTransResult(getTransInfo());
	}
	
	/**
	 * Reads parameter 2 as a single byte, or returns -1 when the read fails. The byte is
	 * sign-extended, so 0x80 comes back as -128.
	 */
	protected int readStatusByte(){
        byte[] bytes = new byte[1];
        int[] length = new int[1];
        int re = getKernelService().emvLib.readParam(2, bytes, length);
        if (re == 0){
            return bytes[0];
        } else {
            return -1;
        }
	}
}
