// Stand-in for the cloud-reader SDK's Bluetooth client (the SDK's cloud protocol is not in the
// project): the reader is connected and read through the project's com.renletro.reader.ReaderDriver,
// with the decoding servers and account that ReaderManagerService holds; the token is not checked.
package com.renletro;

import android.content.Context;

import com.renletro.reader.ReaderDriver;
import com.renletro.reader.ReaderManagerService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class BtReaderClient {
    private final Context context;
    private IClientCallback callback;
    private ReaderDriver driver;
    private CloudRead read;
    private String mac;

    public BtReaderClient(Context context) {
        this.context = context;
    }

    public void setCallback(IClientCallback callback) {
        this.callback = callback;
    }

    public boolean connectBt(String mac) {
        this.mac = mac;
        read = new CloudRead();
        driver = new ReaderDriver(mac, read, null, null, ReaderManagerService.getManager().getManagerInfo());
        boolean connected = driver.initReader(mac) == 0;
        if (callback != null) {
            callback.onBtState(connected);
        }
        return connected;
    }

    public boolean disconnectBt() {
        if (driver != null) {
            driver.closeSession();
            driver = null;
            if (callback != null) {
                callback.onBtState(false);
            }
        }
        return true;
    }

    public Map cloudReadCert(String token, List<String> fileNames, String tranDate, String tranTime) {
        if (driver == null) {
            return CloudRead.map(-2, "-2:连接读头失败,请重启读头电源再试", "");
        }
        read.card = null;
        try {
            int code = driver.runWithTimeout(30000);
            // each read ends the reader's session: the next one connects again
            if (code == -1 && driver.initReader(mac) == 0) {
                code = driver.runWithTimeout(30000);
            }
            return read.result(code);
        } catch (IOException e) {
            return CloudRead.map(-7, e.getMessage(), "");
        }
    }

    public Map getReaderInfo() throws IOException {
        String sn;
        try {
            sn = driver.readDeviceId();
        } catch (IOException e) {
            // a read ended the reader's session: connect again, as cloudReadCert does
            if (driver.initReader(mac) != 0) {
                throw e;
            }
            sn = driver.readDeviceId();
        }
        Map info = driver.readReaderInfo();
        info.put("sn", sn);
        info.put("verCode", "");
        return info;
    }
}
