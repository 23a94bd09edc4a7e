package com.cyrelio.sdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.AsyncTask;

import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.KaerReadClient;
import com.cyrelio.sdk.utils.LogUtils;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Bluetooth reader's client. The reader link is an SPP socket (BtConnectTask) read by
 * BtReadThread; a card is read in a session with the server (KaerReadClient), which the client
 * opens with connectServer or init after setReadParams.
 */
public class BtReadClient extends KaerReadClient implements IBtConnectListener {
    private static final int NOT_CONNECTED = 187;
    private static BtReadClient instance;

    static int connectState;
    volatile BluetoothSocket connection;
    volatile BtReadThread readThread;
    OnBluetoothListener connectListener;
    boolean receiving;
    int resultCode;
    byte[] unicomData;

    private String host;
    private int port;
    private String user;
    private String password;
    private boolean ssl;
    private CountDownLatch connectLatch;

    private BtReadClient() {
    }

    public static synchronized BtReadClient getInstance() {
        if (instance == null) {
            instance = new BtReadClient();
        }
        return instance;
    }

    public void setReadParams(String host, int port, String user, String password, boolean ssl) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.ssl = ssl;
    }

    /** Opens the server session; 0 when it is up, else the error code (8 for missing parameters). */
    public int connectServer(Context context, String host, int port, String user, String password, boolean ssl) {
        setReadParams(host, port, user, password, ssl);
        return super.init(this, context, host, port, user, password, ssl);
    }

    public int init(Context context, String host, int port, String user, String password, boolean ssl) {
        return connectServer(context, host, port, user, password, ssl);
    }

    public void setBluetoothListener(OnBluetoothListener listener) {
        connectListener = listener;
    }

    /** Connects the reader at mac; blocks until the link is up or has failed. */
    public boolean connectBt(String mac) {
        disconnectBt();
        connectLatch = new CountDownLatch(1);
        new BtConnectTask(this, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        try {
            connectLatch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return connectState == Connected;
    }

    @Override
    public void connectedBt(BluetoothSocket socket) {
        if (socket != null) {
            connection = socket;
            readThread = new BtReadThread(this, socket);
            readThread.start();
            connectState = Connected;
        } else {
            connectState = Disconnect;
        }
        if (connectListener != null) {
            connectListener.connectResult(socket != null);
        }
        if (connectLatch != null) {
            connectLatch.countDown();
        }
    }

    public boolean disconnectBt() {
        BtReadThread thread = readThread;
        readThread = null;
        connection = null;
        boolean wasConnected = connectState == Connected;
        connectState = Disconnect;
        if (thread != null) {
            thread.close();
        }
        if (wasConnected && connectListener != null) {
            connectListener.connectionLost();
        }
        return true;
    }

    public IDCardItem readCert() {
        return readCert(0);
    }

    /** Reads a card through the server session; readType 1 finds the card before selecting it. */
    public IDCardItem readCert(int readType) {
        int retCode = checkConAvailable();
        if (retCode == 0) {
            retCode = checkReadClientStatus();
        }
        if (retCode != 0) {
            return new IDCardItem(retCode);
        }
        setReadTypeFlag(readType == 1);
        retIDCard = new IDCardItem(2);
        clientGetTerminalID();
        launchLatch(15);
        IDCardItem result = retIDCard;
        notifyResult(result);
        return result;
    }

    /** A frame of the other reader family: kept as it came. */
    void handleUnicomData(byte[] header, byte[] data, int length) {
        unicomData = Arrays.copyOf(data, length);
        LogUtils.i("unicom frame " + length);
    }

    @Override
    protected void doInBackground(byte[] cmd) {
        BtReadThread thread = readThread;
        if (thread == null) {
            readResult(NOT_CONNECTED, null);
            return;
        }
        thread.send(cmd);
    }

    @Override
    protected int checkConAvailable() {
        return connectState == Connected && connection != null ? 0 : NOT_CONNECTED;
    }

    @Override
    protected int getReaderType() {
        return 10;
    }

    @Override
    protected String getReaderMac() {
        BluetoothSocket socket = connection;
        return socket != null ? socket.getRemoteDevice().getAddress() : "";
    }

    @Override
    protected String getReaderVersion() {
        return mDeviceInfo != null ? mDeviceInfo.hardwareVersion : "";
    }

    @Override
    protected String getSoftVersion() {
        return "Android_5.7.9";
    }
}
