package com.dorroro.emv2;

import android.os.IBinder;
import android.os.RemoteException;

import com.dorroro.deviceerror.IcCardException;
import com.dorroro.service.DeviceHost;
import com.dorroro.service.DeviceResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the terminal's EMV service (a device host): its three binders are a kernel loader
 * that keeps the AIDs and CA keys loaded into it, a card side that powers the card in a slot, and
 * a kernel side that runs a transaction: it selects the first loaded AID that the card holds and
 * reports it, or reports "no application" (code 1) when there is none.
 */
public class EmvDevice extends EmvServerStub {
    public static final int ERROR_NO_CARD = new IcCardException((short) 0x81).encodeCode();
    public static final int ERROR_INDEX = new IcCardException((short) 0x84).encodeCode();
    public final List<byte[]> aids = new ArrayList<>();
    public final List<byte[]> caKeys = new ArrayList<>();
    public byte[][] cardApplications = {};
    public boolean cardInserted;
    private boolean cardPowered;

    private final IICCardLoadToKernelRequstCmdStub loader = new IICCardLoadToKernelRequstCmdStub() {
        public int writeData(byte[] aid) { aids.add(aid); return 0; }
        public int writeBlock(byte[] key) { caKeys.add(key); return 0; }
        public int readStatus(byte index) { return index < aids.size() ? 0 : ERROR_INDEX; }
        public int readFlag(byte index) { return index < caKeys.size() ? 0 : ERROR_INDEX; }
        public int sendCommand(byte[] command) { return 0; }
        public int checkState(byte[] command) { return 0; }
        public int fetchInfo(byte[] command) { return 0; }
        public int setMode(byte[] command) { return 0; }
        public int resetKernel(byte[] command) { aids.clear(); caKeys.clear(); return 0; }
        public int verifyData(byte[] command) { return 0; }
    };

    private final IICCardFinancialAppCmdStub card = new IICCardFinancialAppCmdStub() {
        private ICardAppMsgReport listener;
        public int getState() { return cardInserted ? 1 : 0; }
        public int getStatus() { return cardPowered ? 1 : 0; }
        public int getCount() { cardPowered = false; return 0; }
        public int cancelOperation(byte slot, ICardAppMsgReport l) { listener = null; return 0; }
        public int sendCommand(byte slot, byte[] apdu) { return cardPowered ? 0 : ERROR_NO_CARD; }
        public DeviceResponse selectApplication(byte[] aid) { return select(aid); }
        public int setMode(byte op) { return 0; }
        public int startOperationWithData(byte slot, byte type, byte[] data, ICardAppMsgReport l) throws RemoteException { return startOperation(slot, type, l); }
        public int getError() { return 0; }
        public int unregisterCallback(ICardAppMsgReport l) { listener = null; return 0; }
        public int sendDataWithCallback(byte[] data, ICardAppMsgReport l) { return 0; }
        public int processResponse(byte[] command) { return 0; }
        public int getVersion() { return 0; }
        public int verifyData(byte[] data) { return 0; }
        public DeviceResponse getTransactionResult(byte[] data) { return new DeviceResponse(0, data, null); }
        public DeviceResponse getCardData() { return new DeviceResponse(0, new byte[0], null); }
        public int sendData(byte mode, byte[] block) { return 0; }
        public DeviceResponse readFile(byte[] data) { return new DeviceResponse(0, new byte[0], null); }
        public int startOperation(byte slot, byte type, ICardAppMsgReport l) throws RemoteException {
            if (!cardInserted) return ERROR_NO_CARD;
            cardPowered = true;
            if (l != null) l.onReport(0, new byte[]{slot, type});
            return 0;
        }
        public int registerCallback(byte slot, ICardAppMsgReport l) { listener = l; return 0; }
        public DeviceResponse readData(byte[] command) { return new DeviceResponse(0, new byte[0], null); }
        public DeviceResponse readRecord(byte slot, byte type) { return new DeviceResponse(cardPowered ? 0 : ERROR_NO_CARD, new byte[0], null); }
        public DeviceResponse getAppInfo() { return new DeviceResponse(0, new byte[]{(byte) aids.size()}, null); }
    };

    private final IccCardFinancialKernelCmdStub kernel = new IccCardFinancialKernelCmdStub() {
        public DeviceResponse transmit(byte[] apdu) { return select(Arrays.copyOfRange(apdu, 5, apdu.length)); }
        public DeviceResponse readElement(byte slot, ICardAppMsgReport l) { return new DeviceResponse(0, new byte[0], null); }
        public DeviceResponse readRecord(byte slot, byte index, ICardAppMsgReport l) { return new DeviceResponse(0, new byte[0], null); }
        public int endTransaction(byte[] data, ICardAppMsgReport l) throws RemoteException { return report(l, 0, data); }
        public int execute(byte[] data, ICardAppMsgReport l) throws RemoteException { return report(l, 0, data); }
        public int getParameters(byte[] data, ICardAppMsgReport l) throws RemoteException { return report(l, 0, data); }
        public int configure(byte[] data, ICardAppMsgReport l) throws RemoteException { return report(l, 0, data); }
        public int setParameters(byte[] data, ICardAppMsgReport l) throws RemoteException { return report(l, 0, data); }
        public int startTransaction(byte[] data, ICardAppMsgReport l) throws RemoteException {
            if (!cardPowered) return ERROR_NO_CARD;
            for (byte[] aid : aids) {
                if (select(aid).getData()[0] == (byte) 0x90) return report(l, 0, aid);
            }
            return report(l, 1, new byte[0]);
        }
        public int loadKeys(byte[] data, ICardAppMsgReport l) throws RemoteException { caKeys.add(data); return report(l, 0, data); }
        public int abort(byte[] data, ICardAppMsgReport l) throws RemoteException { return report(l, 2, data); }
        public int initialize(byte[] data, ICardAppMsgReport l) throws RemoteException { return report(l, 0, data); }
        public DeviceResponse getData(byte slot, ICardAppMsgReport l) { return new DeviceResponse(0, new byte[0], null); }
        public DeviceResponse readData(byte slot, ICardAppMsgReport l) { return new DeviceResponse(0, new byte[0], null); }
        public int queryStatus(byte mode) { return 0; }
    };

    private DeviceResponse select(byte[] aid) {
        if (!cardPowered) return new DeviceResponse(ERROR_NO_CARD);
        for (byte[] application : cardApplications) {
            if (Arrays.equals(application, aid)) return new DeviceResponse(0, new byte[]{(byte) 0x90, 0x00}, null);
        }
        return new DeviceResponse(0, new byte[]{0x6A, (byte) 0x82}, null);
    }

    private static int report(ICardAppMsgReport listener, int result, byte[] data) throws RemoteException {
        if (listener != null) listener.onReport(result, data);
        return 0;
    }

    public IBinder getCardBinder() {
        return DeviceHost.remote(card);
    }

    public IBinder getContactlessBinder() {
        return DeviceHost.remote(kernel);
    }

    public IBinder getKernelBinder() {
        return DeviceHost.remote(loader);
    }
}
