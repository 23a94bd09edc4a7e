/*
 * Reads ID cards through a Bluetooth reader client that also talks to a configured server.
 * initReaderClient hands the client the server address, account and MD5-hex password, starts its
 * init on a separate thread, and starts Bluetooth discovery, whose broadcasts feed found devices
 * to the base class. connectClient sets flag and starts loopRead, a background loop that connects
 * to the chosen MAC, reads a card and posts the item to mHandler1 as code 500. mHandler1 passes
 * items with retCode 1 to postResult, which clears flag to end the loop and sends an
 * IdentityCardInfo to the base mHandler with code 1057; other codes become log lines or error
 * calls.
 */
package com.ct.xb.idcardscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.ct.xb.common.other.Log;
import com.ct.xb.constants.Global;
import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.KaerReadClient;
import com.cyrelio.sdk.OnClientCallback;
import com.cyrelio.sdk.bt.BtReadClient;
import com.cyrelio.sdk.bt.OnBluetoothListener;

import java.security.MessageDigest;

import lib.common.HandlerUtil;

/**
 * 卡尔读取身份证
 */
public class KaerIdentityCardScanActivity extends IdentityCardActivity implements OnClientCallback, OnBluetoothListener{

    /**
     * Default adapter, set in initReaderClient; scanDevice and stopScanDevice use it, so they need
     * initReaderClient to have run first.
     */
    private BluetoothAdapter mAdapter;
    private BtReadClient mBtReadClient;
    /**
     * Volatile because connectClient, postResult and stopScanDevice write it on the handler's
     * thread while the loopRead thread reads it; true keeps that loop polling.
     */
    private volatile boolean flag;
    /**
     * Filled in initReaderClient and read again by the init thread it starts.
     */
    String ip;
    int port;
    String account;

    /**
     * Holds the MD5 hex of the stored password, not the plain text.
     */
    String password ;

    private ReadAsync async;


    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity.
     * Codes: 100/200 progress (ignored), 300 read error, 400 server link state in arg1, 500 a read
     * IDCardItem, 700 Bluetooth state in arg1, 900 no card, 600/800/999 errors.
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 100||msg.what==200)
            {
                // 进度消息不处理
            }
            else if(msg.what==300)
            {
                print("读取异常＝"+msg.obj);
                error(msg.what, String.valueOf(msg.obj));
            }
            else if(msg.what==400)
            {
                // arg1 is the state that onConnectChange passes; 1 means connected.
                print((msg.arg1==1)?"服务器已连接":"服务器已断开");
            }
            else if(msg.what==500)
            {
                IDCardItem in=(IDCardItem)msg.obj;
                // Posted by loopRead after each readCert; postResult drops items whose retCode is
                // not 1.
                postResult(in);
            }
            else if(msg.what==600)
            {
                error(msg.what, String.valueOf(msg.obj));
                if(msg.arg1!=101&&msg.arg1!=100)
                {
                    int arg1 = msg.arg1;
                }
            }else if(msg.what==700)
            {
                // Only the disconnect branch also reports an error.
                if(msg.arg1==1) {
                    print("蓝牙连接成功!");
                }
                else
                {
                    print("蓝牙断开!");
                    error(msg.what, String.valueOf(msg.obj));

                }

            }
            else if(msg.what == 800)
            {
                error(msg.what, String.valueOf(msg.obj));
            }
            else if(msg.what == 900)
            {
                error(msg.what, msg.obj+"未放置身份证");
            }
            else if(msg.what==999)
            {
                error(msg.what, String.valueOf(msg.obj));
            }
        }
    };


    /**
     * Runs one readCert(0) off the main thread; onPostExecute logs the name and posts code 999
     * when retCode is not 1, and does nothing further on success.
     */
    class ReadAsync extends AsyncTask<Intent,Integer,IDCardItem >
    {
        private IdentityCardInfo cardInfo = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();}

        @Override
        protected IDCardItem  doInBackground(Intent... params) {
            return mBtReadClient.readCert(0);
        }

        @Override
        protected void onPostExecute(IDCardItem  result) {
            super.onPostExecute(result);
            print(""+result.partyName);
            if(result.retCode!=1)//读取信息出错
            {
                mHandler1.obtainMessage(999, 0, 0).sendToTarget();
                return;
            }
        }
    }

    /**
     * Acts only on retCode 1. Clearing flag first lets the loopRead thread leave its while loop
     * after the current pass, so one good read ends polling.
     */
    private void postResult(IDCardItem iDCardItem)
    {

        if(iDCardItem.retCode==1)
        {
            flag=false;
            IdentityCardInfo cardInfo = new IdentityCardInfo();
            cardInfo.setName(iDCardItem.partyName);
            cardInfo.setSex(iDCardItem.gender);
            cardInfo.setAddress(iDCardItem.certAddress);
            cardInfo.setBirth(iDCardItem.bornDay);
            cardInfo.setIdNo(iDCardItem.certNumber);
            cardInfo.setPolice(iDCardItem.certOrg);
            cardInfo.setNation(iDCardItem.nation);
            cardInfo.setUuid(iDCardItem.uuid);
            cardInfo.setStart(iDCardItem.effDate);
            cardInfo.setEnd(iDCardItem.expDate);
            if (iDCardItem.picBitmap != null){
                // The photo is resized against screen width before it is stored.
                Bitmap bitmap = scale(iDCardItem.picBitmap);
                cardInfo.setBitmap(bitmap);
            }

            // Code 1057 hands the finished card to the base class handler.
            HandlerUtil.sendMessage(mHandler, 1057, cardInfo);
        }
    }

    @Override
    public void updateProgress(int progress) {
        print("arg0.progress="+progress);
        mHandler1.obtainMessage(100, progress, progress).sendToTarget();
    }

    @Override
    public void onConnectChange(int state) {
        mHandler1.obtainMessage(400, state, state).sendToTarget();
    }

    @Override
    public void connectResult(boolean connected) {

    }

    @Override
    public void connectionLost() {

    }

    @Override
    public void preExcute(long time) {

    }

    /**
     * The factor is screen width over eight times the photo width, so the result is one eighth of
     * the screen wide, keeping aspect ratio. Example: a 1080 px screen and a 102 px photo give
     * 1080 / 816 ≈ 1.32, an output about 135 px wide.
     */
    protected Bitmap scale(Bitmap bitmap) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int widthOri = 8 * bitmap.getWidth();
        float scale = ((float) screenWidth) / widthOri;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmapSum = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmapSum;
    }

    @Override
    protected void initReaderClient() {
        Global.starttime = System.currentTimeMillis();
        mBtReadClient = BtReadClient.getInstance();
        mBtReadClient.setClientCallback(this);

        ip = Utils.getIp(this);
        port = Utils.getPort(this);
        account = Utils.getAccount(this);
        String pwd = Utils.getPassword(this);
        // getMD5 returns null if the digest fails, and that null is what the client would then
        // get.
        password=getMD5(pwd.getBytes());
        flag = false;
        mBtReadClient.setReadParams(ip, port, account, password,false);

        String versionName = KaerReadClient.getVersionInfo().getVersionName();
        print("服务器地址 :"+ip +":"+port);
        print("服务器 :"+account);
        print("versionName :"+versionName);
        // init runs on its own thread and initReaderClient returns without waiting for it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mBtReadClient.init(KaerIdentityCardScanActivity.this, ip, port, account, password,Utils.getIsWss(KaerIdentityCardScanActivity.this));
            }
        }).start();

        //扫描前 当前设备是否处在搜索状态
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // A discovery already in progress is cancelled so startDiscovery begins a fresh one.
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        //开始扫描
        mAdapter.startDiscovery();


    }

    /**
     * Returns the 32-character lower-case hex form of the MD5 of source, two digits per byte, high
     * nibble first; returns null if any exception is thrown.
     */
    public String getMD5(byte[] source) {
        String s = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' }; // 用来将字节转换成 16 进制表示的字符
        try {
            MessageDigest md = MessageDigest
                    .getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
            // 所以表示成 16 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                byte byte0 = tmp[i]; // 取第 i 个字节
                // byte0 is sign-extended to int, so the & 0xf is what keeps the index in 0–15:
                // byte -16 (0xF0) yields 'f' then '0'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
                // >>> 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            s = new String(str); // 换后的结果转换为字符串

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    protected void onBroadCastReceive(Intent intent) {

        // Each found device is wrapped and passed to the base bindDeviceDatas; the end of
        // discovery is passed to discoverFinish.
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())){
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BlueToothDeviceInfo mBlueToothDeviceInfo = new BlueToothDeviceInfo();
            mBlueToothDeviceInfo.setAddress(device.getAddress());
            mBlueToothDeviceInfo.setName(device.getName());
            bindDeviceDatas(mBlueToothDeviceInfo);

        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
            discoverFinish();
        }
    }

    @Override
    protected void registerBlueToothReceiver() {
        // The filter lists exactly the two actions onBroadCastReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void stopScanDevice() {
        mAdapter.cancelDiscovery();
        // Clearing flag ends the loopRead thread; both the Bluetooth and the server link are then
        // closed.
        flag=false;
        mBtReadClient.disconnectBt();
        mBtReadClient.disconnect();
    }

    @Override
    protected IdentityCardInfo readIdentityCard() {
        // Cards read here arrive through loopRead and mHandler1, not through this return value.
        return null;
    }

    @Override
    protected boolean connectClient(String mac) {
        // Existing links are closed and flag is raised before the loop starts. The returned flag
        // is its value just after the loop thread was started, before any connect attempt.
        print("开始连接设备..."+mac);
        mBtReadClient.setBluetoothListener(this);
        flag = true;
        mBtReadClient.disconnectBt();
        mBtReadClient.disconnect();
        loopRead(mac);
        return flag;
    }

    @Override
    protected void scanDevice() {
        //扫描蓝牙设备
        mAdapter.startDiscovery();
    }

    @Override
    protected boolean disconnectClient() {
        // isReadSuccess is a base-class field, set before the Bluetooth link is closed.
        isReadSuccess = true;
        return mBtReadClient.disconnectBt();
    }

    @Override
    protected String getSerialNumber() {
        // The device id bytes become a String in the platform default charset.
        return new String(mBtReadClient.getDeviceInfo().id);
    }

    @Override
    protected String getShopName() {
        return "卡尔";
    }

    @Override
    protected String getShopType() {
        return "3";
    }

    public void print(String log){
        // Every log line gets the same fixed prefix.
        Log.i("卡尔"+log);
    }

    /**
     * Returns at once unless flag is true. Inside the loop the local flag holds the connect
     * result, while the while condition reads the field.
     */
    private void loopRead(final String mac){
        if (flag != true){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    boolean flag = mBtReadClient.connectBt(mac);
                    if (flag){
                        IDCardItem idCardItem = mBtReadClient.readCert(0);
                        mHandler1.obtainMessage(500, idCardItem).sendToTarget();
                        try
                        {
                            // Errors from closing the server link are only logged, so polling goes
                            // on.
                            mBtReadClient.disconnect();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Each pass, connected or not, waits 2000 ms before the next try; an
                        // interrupt is logged and the loop continues.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
