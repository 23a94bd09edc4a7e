// Stand-in for the cloud-reader SDK's USB and NFC client (the SDK's cloud protocol is not in the
// project): the USB reader is opened and read through the project's
// com.renletro.reader.OtgReaderDriver, with the decoding servers and account that
// ReaderManagerService holds; the token is not checked. No NFC ID-card reader is in this library,
// so NFC answers that it is not supported.
package com.renletro;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.renletro.reader.OtgReaderDriver;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.StateListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class OTGAndNFCClient {
    private static final int OTG = 1;
    private final Context context;
    private OtgReaderDriver driver;
    private CloudRead read;
    private boolean connected;

    public OTGAndNFCClient(Context context) {
        this.context = context;
    }

    private static Map<String, Object> noNfc() {
        return CloudRead.map(-1, "NFC", "");
    }

    public Map connect(int type, NfcAdapter.ReaderCallback callback) {
        if (type != OTG) {
            return noNfc();
        }
        read = new CloudRead();
        driver = new OtgReaderDriver(context, read, new StateListener() {
            @Override
            public void stateChanged(int state) {
            }
        }, null, ReaderManagerService.getManager().getManagerInfo());
        connected = driver.initReader() == 0;
        return connected ? CloudRead.map(0, "", "") : CloudRead.map(-2, "-2:连接读头失败,请重启读头电源再试", "");
    }

    public Map connect(int type) {
        return connect(type, null);
    }

    public Map getStatus() {
        return connected ? CloudRead.map(0, "", "") : CloudRead.map(-1, "", "");
    }

    public Map disconnect() {
        if (driver != null) {
            driver.release();
            driver = null;
        }
        connected = false;
        return CloudRead.map(0, "", "");
    }

    public Map cloudReadCert(String token, List<String> fileNames, int type, Tag tag, String tranDate, String tranTime) {
        if (type != OTG) {
            return noNfc();
        }
        if (!connected) {
            return CloudRead.map(-2, "-2:连接读头失败,请重启读头电源再试", "");
        }
        read.card = null;
        try {
            return read.result(driver.readCardWithTimeout(30000));
        } catch (IOException e) {
            return CloudRead.map(-7, e.getMessage(), "");
        }
    }

    public Map cloudReadCertByIntent(String token, List<String> fileNames, int readMode, Intent intent,
                                     String tranDate, String tranTime) {
        return noNfc();
    }

    public Map getReaderInfo() throws IOException {
        Map info = driver.readReaderInfo();
        info.put("sn", driver.readDeviceSn());
        info.put("verCode", driver.readReaderVersion());
        return info;
    }
}
