/*
 * Drives a Bluetooth LE ID card reader for the shared IdentityCardActivity flow. initReaderClient
 * builds the reader client once and starts an LE scan, and each device the scan callback reports
 * is wrapped and passed to bindDeviceDatas. Bluetooth is switched on when it is found off, and the
 * state-change broadcast restarts the scan once the adapter is on. connectClient, readIdentityCard
 * and disconnectClient go through the same client, whose state callback hands control to
 * startReadCard.
 */
package com.ct.xb.idcardscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ct.xb.common.other.Log;
import com.ct.xb.constants.Global;
import com.telvetor.BtReaderClient;
import com.Evtator.iDRCtLib.IClientCallBack;

import java.util.Map;

/**
 * invs300身份证阅读器
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Invs300IdentityCardScanActivity extends IdentityCardActivity {
    private BluetoothManager mBltManager;
    private BluetoothAdapter mBltAdapter;
    private BluetoothAdapter.LeScanCallback mScanCallback;
    /**
     * Hides the inherited receiver of the same name, which is why registration names
     * super.mReceiver.
     */
    private BroadcastReceiver mReceiver;
    private BtReaderClient mClient;

    @Override
    protected void initReaderClient() {
        Global.starttime = System.currentTimeMillis();
        // The null check keeps the first client on repeated calls and does not start a second
        // scan.
        if (mClient == null) {
            mClient = new BtReaderClient(this);
            mClient.setCallBack(createICallBackListener());
            scanDevice4(true);
        }
    }

    /**
     * Devices come from the LE scan callback, not from broadcasts. The adapter that initialize4
     * turns on comes up later, so its state change is listened for to start the scan then.
     */
    @Override
    protected void registerBlueToothReceiver() {
        registerReceiver(super.mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void stopScanDevice() {
        scanDevice4(false);
    }

    /**
     * Left empty because scanning is started by initReaderClient and by the adapter turning on,
     * not through this hook.
     */
    @Override
    protected void scanDevice() {
    }

    @Override
    protected boolean connectClient(String macAdress) {
        boolean iSDeviceOpen = mClient.connectBt(macAdress);
        Log.i("invs连接结果", "" + iSDeviceOpen);
        return iSDeviceOpen;
    }

    private IClientCallBack createICallBackListener() {
        return new IClientCallBack() {
            @Override
            public void onBtState(boolean disconnect) {
                startReadCard(disconnect);
            }
        };
    }

    void addDev(BluetoothDevice device) {
        BlueToothDeviceInfo entity = new BlueToothDeviceInfo();
        entity.setAddress(device.getAddress());
        entity.setName(device.getName());
        bindDeviceDatas(entity);
    }

    @Override
    protected void onBroadCastReceive(Intent intent) {
        // A missing state extra reads as ERROR and is ignored; only the change to STATE_ON starts
        // the scan.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
            scanDevice4(true);
        }
    }

    @Override
    protected IdentityCardInfo readIdentityCard() {
        // returnMsgMap存储返回的结果
        Map<String, Object> returnMsgMap = mClient.readCert();

        // The photo is read even when readCert fails, but it is kept only on success.
        String photo = mClient.readPhoto();
        IdentityCardInfo cardInfo = null;
        int resultFlag = (Integer) returnMsgMap.get("resultFlag");
        if (resultFlag == 0) {// 返回值为0,获取身份证内容成功。
            String xmlMsgStr = (String) returnMsgMap.get("resultContent");
            String mac = (String) returnMsgMap.get("mac");

            cardInfo = new IdentityCardInfo();
            // Content, photo and reader MAC are stored as returned, without parsing.
            cardInfo.YNWSdentitycode = xmlMsgStr;
            cardInfo.YNWphoto = photo;
            cardInfo.mac = mac;
        }
        return cardInfo;
    }

    @Override
    protected boolean disconnectClient() {
        return mClient.disconnectBt();
    }

    public boolean initialize4() {
        // A missing manager or adapter makes this return false, and scanDevice4 then drops the
        // request.
        this.mBltManager = ((BluetoothManager) getSystemService("bluetooth"));
        if (this.mBltManager == null) {
            return false;
        }
        this.mBltAdapter = this.mBltManager.getAdapter();
        if (this.mBltAdapter == null) {
            return false;
        }
        if (!this.mBltAdapter.isEnabled()) {
            // True is returned even while the adapter may still be off.
            this.mBltAdapter.enable();
        }
        return true;
    }

    public void initCallback4() {
        this.mScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device,
                                 int rssi, byte[] scanRecord) {
                // Exceptions from adding a device are swallowed, so they never leave the scan
                // callback.
                try {
                    addDev(device);
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Each call runs initialize4 again but creates the scan callback only once, so start and stop
     * pass the same callback object to the adapter.
     */
    public void scanDevice4(boolean enable) {
        try {
            if (!initialize4()) {
                return;
            }
            if (this.mScanCallback == null) {
                initCallback4();
            }
            if (enable) {
                Log.i("invs", "开始扫描");
                this.mBltAdapter.startLeScan(this.mScanCallback);
            } else {
                Log.i("invs", "停止扫描");
                // Stopping also disconnects the reader client before the scan is stopped, so
                // stopScanDevice ends any open connection.
                Log.i("invs", "停止扫描之后关闭设备" + mClient.disconnectBt());
                this.mBltAdapter.stopLeScan(this.mScanCallback);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getSerialNumber() {
        return "";
    }

    @Override
    protected String getShopName() {
        return "成都因纳伟盛";
    }

    /**
     * This type code differs from the "5" returned by Idr230IdentityCardScanActivity.
     */
    @Override
    protected String getShopType() {
        return "6";
    }
}
