/*
 * Drives a second Bluetooth ID card reader through the IdentityCardActivity flow, with results
 * delivered by handler message codes rather than return values. initReaderClient creates
 * MyHandler, publishes it in the static uiHandler, builds the reader with it, points the reader at
 * the configured server and starts discovery. onBroadCastReceive then feeds found devices to the
 * base class. connectClient registers the chosen address and starts a thread calling readCard,
 * whose outcome arrives in MyHandler: code 0 builds an IdentityCardInfo and posts it to mHandler
 * as 1057, while negative codes report the error and register and read again until iDReadingNum
 * attempts are used. onStop stops ReaderManagerService.
 */
package com.ct.xb.idcardscan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.xb.common.other.Log;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.common.util.ToastUtils;
import com.ct.xb.constants.Global;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.ReaderManager;
import com.renletro.reader.ReaderManagerService;

import lib.common.HandlerUtil;

import sunrise.IDImageUtil;
import sunrise.bluetooth.SRBluetoothCardReader;
import sunrise.nfc.rsa.HexDump;

public class SrIdentityCardScanActivity extends IdentityCardActivity {
    private SRBluetoothCardReader mBlueReaderHelper;
    private static final int SERVER_TV = 5555;
    /**
     * Static, so each initReaderClient call replaces the handler left by any earlier instance.
     */
    public static Handler uiHandler;// 这个handler是用来处理数据。

    private static final int REGISTER_BLUETOOTH = 50;
    private TextView serverTv;

    private String server_address = Global.SR_SERVER_ADDRESS;
    private int server_port = Global.SR_SERVER_PORT;

    private BluetoothAdapter mAdapter = null;
    private String Blueaddress = null;
    private String btName = null;

    /**
     * Retries made by handleReturnErrorMsg; it is private and not reset anywhere in this class, so
     * retries from separate connections add up toward iDReadingNum.
     */
    private int iDReadingCount = 0;
    private int iDReadingNum = 30;// 当超过最大读卡数时,停止读卡并弹出提示.

    /**
     * Result of the latest re-registration in handleReturnErrorMsg; the retry read thread starts
     * only when it is true.
     */
    boolean isRegisterBT = false;
    /**
     * Result of the registration made by connectClient, which is also its return value.
     */
    private boolean isConnect = false;

    @Override
    protected void onStop() {
        // The reader service is stopped before super.onStop, so it ends whenever the activity
        // stops being visible.
        ReaderManagerService.stopServer();
        super.onStop();
    }

    @Override
    protected void initReaderClient() {

        uiHandler = new MyHandler(this);
        mBlueReaderHelper = new SRBluetoothCardReader(uiHandler,
                this, "YOUR_ACCOUNT", "YOUR_PASSWORD",
                Global.SR_SECRET);
        // setTheServer is called only when the address is non-empty and the port is non-zero;
        // otherwise only a toast is shown.
        if (!TextUtils.isEmpty(server_address) && server_port != 0) {
            ReaderManager.getManager().intManagerHost(null, 0);
            mBlueReaderHelper.setTheServer(server_address, server_port);
        } else {
            showToast("森锐设备服务器地址为空");
        }

        // getDefaultAdapter returns null on devices without Bluetooth, so discovery is touched
        // only when an adapter exists, and the toast below covers the null case.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null && mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        if (mAdapter != null) {
            mAdapter.startDiscovery();
        }

        if (mAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onBroadCastReceive(Intent intent) {
        String action = intent.getAction();
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BlueToothDeviceInfo deviceInfo = new BlueToothDeviceInfo();
            deviceInfo.setAddress(device.getAddress());
            deviceInfo.setName(device.getName());
            bindDeviceDatas(deviceInfo);
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED"
                .equals(intent.getAction())) {
            discoverFinish();
        }

    }

    @Override
    protected void registerBlueToothReceiver() {
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        registerReceiver(mReceiver, filter);

    }

    @Override
    protected String getShopName() {
        return "广州森锐";
    }

    @Override
    protected String getShopType() {
        return "4";
    }

    @Override
    protected void stopScanDevice() {
        mAdapter.cancelDiscovery();
    }

    @Override
    protected boolean connectClient(String address) {
        Log.i(address);
        Blueaddress = address;
        isConnect = mBlueReaderHelper.registerBlueCard(address);
        Log.i("isConnect=" + isConnect);
        if (isConnect) {
            // A new thread is started for each successful connection, which keeps the blocking
            // readCard call off the UI thread.
            new Thread() {
                @Override
                public void run() {
                    // 读卡,读卡完成后结果会从Handler中返回
                    mBlueReaderHelper.readCard(30);

                }
            }.start();
        }

        return isConnect;
    }

    @Override
    protected void scanDevice() {
        mAdapter.startDiscovery();
    }

    @Override
    protected boolean disconnectClient() {
        // Only isReadSuccess is set; the reader is not unregistered here, and true is always
        // returned.
        isReadSuccess = true;
        return true;
    }

    @Override
    protected String getSerialNumber() {
        // Returns null; the card serial is instead stored as uuid in handleReturnSuccessMsg.
        return null;
    }

    @Override
    protected IdentityCardInfo readIdentityCard() {
        return null;
    }

    class MyHandler extends Handler {
        private SrIdentityCardScanActivity activity;

        @SuppressLint("HandlerLeak")
        MyHandler(SrIdentityCardScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // 0 is success, 1 is only logged, and each listed negative code from -1 to -12 goes to
            // handleReturnErrorMsg; unlisted codes are ignored.
            switch (msg.what) {
                case 0:
                    handleReturnSuccessMsg(msg);// 读卡成功
                    break;
                case 1:
                    Log.i(msg.toString());
                    break;
                case -1:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -8:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -3:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -2:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -4:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -5:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -6:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -7:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -9:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -10:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -11:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
                case -12:
                    handleReturnErrorMsg(msg);// 发生错误信息
                    break;
            }
        }

        private void handleReturnErrorMsg(Message msg) {
            Object obj = msg.obj;
            Log.i(obj.toString() + "(错误代码: " + msg.what
                    + ")");
            // Code -8 still shows its text and retries, but it is not reported through error.
            if (msg.what != -8) {
                error(msg.what, obj.toString());
            }
            errorreason_tv.setText(obj.toString() + msg.what + "\n重试中..");

            // 再次读卡,并将读卡失败次数加一
            if (iDReadingCount < iDReadingNum) {
                // Example: with iDReadingNum at 30, failures 1 to 30 each register and read again,
                // raising the count to 30; failure 31 shows the timeout toast, reports code 10000
                // and finishes.
                iDReadingCount++;
                Log.i("Blueaddress" + Blueaddress);
                // Registration is repeated before every retry, using the address saved by
                // connectClient; if it fails, nothing is read and only a log line records it.
                isRegisterBT = mBlueReaderHelper.registerBlueCard(Blueaddress);
                if (isRegisterBT) {
                    Log.i("注册成功1");
                    new Thread() {
                        @Override
                        public void run() {
                            // 读卡,读卡完成后结果会从Handler中返回
                            mBlueReaderHelper.readCard(30);
                            Log.i("注册成功2");
                        }

                    }.start();
                } else {
                    Log.i("没有注册成功");
                }
            } else {
                showToast("读卡超时,请重新选择读卡器.");
                error(10000, "读卡超时,请重新选择读卡器.");
                finish();
            }
        }

        private void handleReturnSuccessMsg(Message msg) {
            Log.i(msg.obj.toString() + "(chenggong代码: " + msg.what
                    + ")");
            // The cast assumes that msg.obj is an IdentityCardZ for code 0; the raw undecoded
            // bytes are hex-encoded so they can be carried as a string.
            IdentityCardZ z = (IdentityCardZ) msg.obj;
            String originalBytesNotDecodeStr = HexDump
                    .toHexString(z.originalBytesNotDecode);
            // The card is built and sent only when device info is stored in preferences; otherwise
            // a toast is shown and this read result is dropped.
            if (SharePreferrnceValueUtils.getDeviceInfo() != null) {
                IdentityCardInfo srIdentityCardInfo = new IdentityCardInfo();
                srIdentityCardInfo.setName(z.name);
                srIdentityCardInfo.setBirth(z.birth);
                srIdentityCardInfo.setSex(z.sex);
                srIdentityCardInfo.setNation(z.ethnicity);
                srIdentityCardInfo.setAddress(z.address);
                srIdentityCardInfo.setIdNo(z.cardNo);
                srIdentityCardInfo.setPolice(z.authority);
                srIdentityCardInfo.setStart(z.periodStart);
                srIdentityCardInfo.setEnd(z.periodEnd);
                srIdentityCardInfo
                        .setOriginalBytesNotDecode(originalBytesNotDecodeStr);
                Log.i("" + z.originalStringNotDecode);
                Log.i("" + originalBytesNotDecodeStr);
                Log.i("" + z.timeTag);
                // IDImageUtil turns the photo bytes into a bitmap, and uuid takes the reader's
                // card serial number rather than a field of the card data.
                srIdentityCardInfo.setBitmap(IDImageUtil.dealIDImage(z.avatar));
                srIdentityCardInfo.setUuid(mBlueReaderHelper.getIDSerialNumber());
                Log.i(srIdentityCardInfo.toString());
                // Posted to the base activity's mHandler as 1057, the same code
                // ST710IdentityCardScanActivity uses for a finished card.
                HandlerUtil.sendMessage(mHandler,
                        1057, srIdentityCardInfo);
            } else {
                ToastUtils.showToast(SrIdentityCardScanActivity.this,
                        "设备MAC地址为空！");
            }
        }
    }
}
