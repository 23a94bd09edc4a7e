package com.renletro.reader;

import com.branono.reader.GuidManager;
import com.branono.util.IdCardParser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.crypto.Decryptor;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.message.ApduMessage;
import com.renletro.text.BytesToText;
import com.renletro.util.ByteCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads ID cards on a reader on a local line (CardReader, e.g. the serial port's
 * SerialPortReader) through the decoding servers, the role of com.branono.reader.BtReaderDriver:
 * each attempt runs a ReaderTransactionThread on one server; after maxRetries failures on a
 * server the next one is tried, while the retry policy allows. The servers are the ones set in
 * the ManagerInfo, then ReaderManagerService's list.
 */
public class ReadIDCardDriver {
    final StateListener stateListener;
    final ManagerInfo managerInfo;
    final ReaderManagerService errorListener;
    final Object lock = new Object();
    volatile boolean stopped;
    String idInfoHex = "";
    /** The text the server sends instead of a card (command -13). */
    String dianxinData = "";
    /** Consecutive failures on one server before the next one is tried. */
    public int maxRetries = 2;

    private final IdCardCallback callback;
    private final ReaderStateListener retryPolicy;
    private final CardReader reader;

    public ReadIDCardDriver(IdCardCallback callback, StateListener stateListener, ReaderStateListener retryPolicy,
                            ManagerInfo managerInfo, CardReader reader) {
        this.callback = callback;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.managerInfo = managerInfo;
        this.reader = reader;
        errorListener = ReaderManagerService.getManager().setManagerInfo(managerInfo);
        reader.setStateAdapter(stateListener);
    }

    /** Reads a card within timeout ms: 0 when read (the card goes to the callback), else the error code. */
    public int readCard(long timeout) throws InterruptedException {
        final int[] result = {-7};
        final Object done = new Object();
        stopped = false;
        synchronized (done) {
            new Thread("ReadIDCard") {
                @Override
                public void run() {
                    int code = readWithRetry();
                    synchronized (done) {
                        result[0] = code;
                        done.notifyAll();
                    }
                }
            }.start();
            done.wait(timeout);
        }
        stopped = true;
        return result[0];
    }

    final int readWithRetry() {
        if (reader.state() != 3) {
            return -1;
        }
        GuidManager.getInstance().generateGuid();
        managerInfo.setSignRandom(GuidManager.getInstance().getGuid());
        List<ReaderServerInfo> servers = new ArrayList<ReaderServerInfo>(managerInfo.theSetServer());
        servers.addAll(errorListener.servers());
        if (servers.isEmpty()) {
            return -10;
        }
        ReaderConfig config = new ReaderConfig(stateListener);
        int result = -7;
        int index = 0;
        int failures = 0;
        for (int attempt = 1; index < servers.size(); attempt++) {
            config.setServer(servers.get(index));
            result = readOnce(config);
            if (result == 0 || result == -8 || result > 0) {
                return result;
            }
            if (retryPolicy == null || !retryPolicy.tryAgain(attempt + 1)) {
                break;
            }
            if (++failures >= maxRetries) {
                index++;
                failures = 0;
            }
        }
        return result;
    }

    private int readOnce(ReaderConfig config) {
        ReaderTransactionThread thread = new ReaderTransactionThread(this, reader, config);
        try {
            synchronized (lock) {
                thread.start();
                lock.wait();
            }
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            config.reset();
        }
        return thread.getResultCode();
    }

    /** The card the server sent (-14 plain, -12 encrypted with the app key) goes to the callback. */
    void idReturned(ApduMessage message) {
        byte[] data = message.getData();
        if (message.getCommand() == -12 || (managerInfo.key() != null && !managerInfo.key().equals(""))) {
            data = new Decryptor().decrypt(data, ByteCodec.hexToBytes(managerInfo.key()));
        }
        byte[] text = new byte[256];
        System.arraycopy(data, 3, text, 0, 256);
        IdentityCardZ card = new IdentityCardZ();
        card.originalStringNotDecode = idInfoHex;
        card.originalBytesNotDecode = ByteCodec.hexToBytes(idInfoHex);
        card.originalString = BytesToText.convert(data);
        card.originalBytes = text;
        Map map = IdCardParser.parse(text, null);
        card.name = (String) map.get("ID_NAME");
        card.sex = (String) map.get("ID_GENDER_NAME");
        card.ethnicity = (String) map.get("ID_NATION_NAME");
        card.birth = (String) map.get("ID_BIRTHDAY");
        card.birthPrim = card.formatBirth(card.birth);
        card.address = (String) map.get("ID_ADDRESS");
        card.cardNo = (String) map.get("ID_NUMBER");
        card.authority = (String) map.get("ID_ASSIGN_ORG");
        card.periodStart = (String) map.get("ID_VALID_FROM");
        card.periodEnd = (String) map.get("ID_VALID_TO");
        card.period = card.periodStart + "-" + card.periodEnd;
        card.periodPrim = card.formatPeriod(card.periodStart, card.periodEnd);
        card.UUID = managerInfo.getSerialNumber();
        card.timeTag = ReaderUtil.INSTANCE.getCurrentTime();
        int length = Math.min((data[260] & 0xFF) | (data[261] & 0xFF) << 8, data.length - 262);
        card.avatar = new byte[length];
        System.arraycopy(data, 262, card.avatar, 0, length);
        callback.idInfoText(text);
        callback.idImage(card.avatar);
        callback.idInfo(card);
    }
}
