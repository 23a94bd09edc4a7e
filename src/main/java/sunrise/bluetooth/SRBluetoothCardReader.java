package sunrise.bluetooth;

import android.content.Context;
import android.os.Handler;

import com.branono.icardreader.model.IdentityCardZ;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.reader.IdCardCallback;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderDriver;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.renletro.reader.ReaderStateListener;
import com.renletro.reader.ReaderUtil;
import com.renletro.reader.StateListener;

import java.io.IOException;

/**
 * The apps' ID-card reader over Bluetooth (the shape of cmcc.bluetooth.ISRBluetoothCardReader):
 * the account and the app key go to the decoding servers that setTheServer names,
 * registerBlueCard connects the reader at a MAC address, readCard reads a card through
 * com.renletro.reader.ReaderDriver. Results go to the handler: what 0 with the IdentityCardZ, or
 * the error code with its text (ReaderUtil.getErrorMessages).
 */
public class SRBluetoothCardReader implements IdCardCallback, StateListener, ReaderStateListener {
    private final Handler handler;
    private final ManagerInfo managerInfo;
    private ReaderDriver driver;

    public SRBluetoothCardReader(Handler handler, Context context, String account, String password, String secret) {
        this.handler = handler;
        if (context != null) {
            ReaderManagerService.context = context.getApplicationContext();
        }
        managerInfo = new ManagerInfo().accessAccount(account).accessPassword(password).key(secret);
        ReaderManagerService.getManager().setManagerInfo(managerInfo);
    }

    public void setTheServer(String address, int port) {
        managerInfo.theSetServer().clear();
        managerInfo.theSetServer().add(new ReaderServerInfo().host(address).port(port));
    }

    /** Two decoding servers, tried in this order. */
    public void setTheServer(String address, int port, String address2, int port2) {
        setTheServer(address, port);
        managerInfo.theSetServer().add(new ReaderServerInfo().host(address2).port(port2));
    }

    /** Connects the reader at this Bluetooth address; true when it is connected. */
    public boolean registerBlueCard(String mac) {
        if (driver != null) {
            driver.closeSession();
        }
        driver = new ReaderDriver(mac, this, this, this, managerInfo);
        return driver.initReader(mac) == 0;
    }

    /** Reads a card within the given seconds; the result goes to the handler. */
    public void readCard(int timeoutSeconds) {
        int code;
        try {
            code = driver == null ? -2 : driver.runWithTimeout(timeoutSeconds * 1000L);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            code = -7;
        }
        if (code != 0) {
            Object text = ReaderUtil.getErrorMessages().get(code);
            handler.obtainMessage(code, text == null ? code + ":" : text).sendToTarget();
        }
    }

    /** The serial number of the last read (the sequence the log-in sent). */
    public String getIDSerialNumber() {
        return managerInfo.getSerialNumber();
    }

    @Override
    public void idInfo(IdentityCardZ card) {
        handler.obtainMessage(0, card).sendToTarget();
    }

    @Override
    public void idInfoText(byte[] idInfoText) {
    }

    @Override
    public void idImage(byte[] photo) {
    }

    @Override
    public void onNetDelayChange(long delay) {
    }

    @Override
    public void stateChanged(int state) {
    }

    @Override
    public boolean tryAgain(int attempts) {
        return attempts <= 3;
    }
}
