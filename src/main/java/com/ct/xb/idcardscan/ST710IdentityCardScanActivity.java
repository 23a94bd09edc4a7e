/*
 * Drives one Bluetooth ID card reader model through the shared IdentityCardActivity flow.
 * initReaderClient builds the reader with this class's handler and the configured server, then
 * starts device discovery; found devices and the finish event come back through
 * onBroadCastReceive. When the base activity picks an address, connectClient registers it and
 * starts a ReadIdentityCardTask, which reads in the background and then, on the UI thread, turns
 * the JSON result into an IdentityCardInfo posted to mHandler as message 1057. Parse exceptions
 * and the reader's error messages both go to repeatReadCard, which reconnects to the remembered
 * mAddress until three retries are used. isReadSuccess, shared with the base class, stops those
 * retries once a card is read or the client is disconnected.
 */
package com.ct.xb.idcardscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.ralvivan.mediator.BluetoothReader;
import cn.com.ralvivan.model.IdentityCardZ;

import com.ct.xb.common.other.Log;
import com.ct.xb.constants.Global;

import java.util.concurrent.Executors;

import lib.common.HandlerUtil;

import org.codehaus.jackson.map.ObjectMapper;

public class ST710IdentityCardScanActivity extends IdentityCardActivity {

    private static final String SERVER_ADDRESS = Global.XT_SERVER_ADDRESS;
    private static final int SERVER_PORT = Global.XT_SERVER_PORT;

    private BluetoothReader mReader;
    private BluetoothAdapter mAdapter;
    /**
     * Last address passed to connectClient; repeatReadCard retries against it and does nothing
     * while it is still empty.
     */
    private String mAddress = "";
    /**
     * Number of retries done by repeatReadCard; it is reset to 0 each time initReaderClient runs.
     */
    private int maxCount = 0;

    @Override
    protected void initReaderClient() {
        maxCount = 0;
        mReader = new BluetoothReader(new MyHandler(), this);
        mReader.setServerAddress(SERVER_ADDRESS);
        Log.i("小白蓝牙1"+"-信通地址" + SERVER_ADDRESS);
        mReader.setServerPort(SERVER_PORT);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // A discovery that is already running is cancelled first, so startDiscovery below begins a
        // fresh scan.
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        mAdapter.startDiscovery();
    }

    @Override
    protected void onBroadCastReceive(Intent intent) {
        String action = intent.getAction();
        // Each found device is passed to bindDeviceDatas with its address and name, and the
        // discovery-finished action calls discoverFinish so the base class can end the scan.
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BlueToothDeviceInfo deviceInfo = new BlueToothDeviceInfo();
            deviceInfo.setAddress(device.getAddress());
            deviceInfo.setName(device.getName());
            bindDeviceDatas(deviceInfo);
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(intent.getAction())) {
            discoverFinish();
        }
    }

    @Override
    protected void registerBlueToothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected String getShopName() {
        return "山东信通";
    }

    @Override
    protected String getShopType() {
        return "1";
    }

    @Override
    protected void stopScanDevice() {
        mAdapter.cancelDiscovery();
    }

    @Override
    protected boolean connectClient(String address) {
        mAddress = address;
        // The read task starts only when registration succeeds; a false result goes back to the
        // caller with no task and no retry.
        boolean result = mReader.registerBlueCard(address);
        if (result) {
            new ReadIdentityCardTask()
                    .executeOnExecutor(Executors.newCachedThreadPool());
        }
        return result;
    }

    @Override
    protected void scanDevice() {
        mAdapter.startDiscovery();
    }

    @Override
    protected boolean disconnectClient() {
        // Setting isReadSuccess before unregistering keeps repeatReadCard from reconnecting after
        // this disconnect.
        isReadSuccess = true;
        return mReader.unRegisterBlueCard();
    }

    @Override
    protected String getSerialNumber() {
        return mReader.getSerialNumber();
    }

    @Override
    protected IdentityCardInfo readIdentityCard() {
        return null;
    }

    private    void repeatReadCard() {
        if(!isReadSuccess && !TextUtils.isEmpty(mAddress)) {  //如果读卡失败,重试三次
            // Example: with maxCount at 0, 1 and 2 the reader is reconnected and maxCount becomes
            // 1, 2 and 3; the next failure sees 3, shows the toast and closes the activity.
            if (maxCount >= 3) {
                showToast("重试已超过三次,请重新操作");
                finish();
            } else {
                connectClient(mAddress);
                maxCount++;
            }
        }
    }

    private class ReadIdentityCardTask extends
            AsyncTask<Void, Void, String> {

        private IdentityCardInfo cardInfo = null;

        @Override
        protected String doInBackground(Void... params) {
            Log.i("小白蓝牙1");
            // Runs off the UI thread because readCard_Sync is synchronous and returns the reader's
            // JSON text only when the read ends.
            return mReader.readCard_Sync();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Results that are empty or two characters or shorter, such as "{}", are skipped:
                // nothing is posted and no retry is started.
                if ((!TextUtils.isEmpty(result)) && result.length() > 2) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    IdentityCardZ z = new IdentityCardZ();
                    cardInfo = new IdentityCardInfo();
                    z = objectMapper.readValue(result, IdentityCardZ.class);
                    cardInfo.setName(z.name);
                    cardInfo.setSex(z.gender);
                    cardInfo.setAddress(z.address);
                    cardInfo.setBirth(z.birth);
                    cardInfo.setIdNo(z.cardNo);
                    cardInfo.setPolice(z.authority);
                    cardInfo.setNation(z.ethnicity);
                    cardInfo.setUuid(z.Uuid);
                    cardInfo.setTimeTag(z.TimeTag);
                    cardInfo.setSignStr(z.SignStr);
                    // period holds the start and end joined by a dash, so "A-B" gives start A and
                    // end B; without a dash both stay unset.
                    String[] ss = z.period.split("-");
                    if (ss.length > 1) {
                        cardInfo.setStart(ss[0]);
                        cardInfo.setEnd(ss[1]);
                    }
                    // A null bitmap means the avatar bytes could not be decoded; the card is still
                    // sent, without a picture.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(z.avatar, 0,
                            z.avatar.length);
                    if (bitmap != null) {
                        cardInfo.setBitmap(bitmap);
                    }
                    // Marked successful before posting, so later reader errors no longer trigger
                    // repeatReadCard.
                    isReadSuccess = true;
                    HandlerUtil.sendMessage(mHandler, 1057,cardInfo);
                }
            } catch (Exception e) {
                // A parse error is printed and another read is tried. No card is sent and
                // isReadSuccess stays false.
                e.printStackTrace();
                repeatReadCard();
            }
            super.onPostExecute(result);
        }
    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            // Only these three reader codes are handled: each updates errorreason_tv, reports the
            // code through error and starts another read through repeatReadCard, while every other
            // code is ignored.
            switch (i) {
                case 90000001:
                    errorreason_tv.setText("厂商服务器连接失败90000001\n重试中..");
                    error(90000001);
                    repeatReadCard();
                    break;
                case 90000008:
                    errorreason_tv.setText("读卡发生错误90000001\n重试中..");
                    error(90000008);
                    repeatReadCard();
                    break;
                case 90000009:
                    errorreason_tv.setText("设备读卡失败90000001\n重试中..");
                    error(90000009);
                    repeatReadCard();
                    break;
                default:
                    break;
            }
        }
    }
}
