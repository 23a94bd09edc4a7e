/*
 * Reads an ID card through a shared Bluetooth reader client that parses the card with a remote
 * server. initReaderAndRead configures the client and connects the server, and starts readCard
 * only when connectServer returns zero. readCard connects to the device at address on a worker
 * thread, calls readCert and passes the item to postResult. postResult maps an item with retCode 1
 * to IdentityCardInfo, with its photo resized by scale, and calls the inherited requestCheck;
 * failures show readFail with a retry. The server is disconnected after each read, and both links
 * are closed in onStop.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.OnClientCallback;
import com.cyrelio.sdk.bt.BtReadClient;
import com.cyrelio.sdk.bt.OnBluetoothListener;

import java.security.MessageDigest;

import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.base.NXBReadCardByBTBaseActivity;
import elsato.zbkj.com.newxbsdk2.bean.IdentityCardInfo;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;

/**
 * 卡尔 读卡
 */
public class NXBKaErActivity extends NXBReadCardByBTBaseActivity implements OnClientCallback, OnBluetoothListener {


    /**
     * Shared instance from BtReadClient.getInstance, set up in initReaderAndRead; this activity is
     * its client callback and, on each read, its Bluetooth listener.
     */
    private BtReadClient mBtReadClient;



    @Override
    protected void initReaderAndRead() {
        mBtReadClient = BtReadClient.getInstance();
        mBtReadClient.setClientCallback(this);

        // 设置解析服务器ip地址、端口号、用户帐号、用户密码，不启动myebs功能
        mBtReadClient.setReadParams(NXBSDKUtil.KAER_SERVER_ADDRESS, NXBSDKUtil.KAER_SERVER_PORT, "admin", getMD5("KAER_SERVER_PASSWORD".getBytes()), false);
        errorreason_tv.setText("正在读卡中...");
        // 连接解析服务器
        int retCodeServer = mBtReadClient.connectServer(this, NXBSDKUtil.KAER_SERVER_ADDRESS, NXBSDKUtil.KAER_SERVER_PORT, "admin", getMD5("KAER_SERVER_PASSWORD".getBytes()), false);
        // A non-zero return from connectServer stops here without reading, and the retry reruns
        // the whole setup. runOnUiThread runs the block at once when already on the UI thread and
        // otherwise posts it.
        if (retCodeServer != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readagain.setEnabled(false);
                            readagain.setVisibility(View.GONE);
                            initReaderAndRead();
                        }
                    });
                    errorreason_tv.setText("连接服务器失败，请检查网络后重试");
                    error(50001, "连接服务器失败，请检查网络后重试");
                }
            });
        } else {
            readCard();
        }
        // Logged after either branch, with the server return code.
        NXBLog.i("蓝牙", "蓝牙  卡尔 bluetoothInfo" + retCodeServer, new Object[0]);
    }

    @Override
    protected void onStop() {
        // Both the device link and the server link are closed each time the activity stops.
        mBtReadClient.disconnectBt();
        mBtReadClient.disconnectServer();
        super.onStop();
    }

    private void postResult(final IDCardItem idCardItem) {
        // Only a non-null item with retCode 1 is accepted; anything else, including a null result
        // from readCert, shows the read-failure message.
        if (idCardItem != null && idCardItem.retCode == 1) {
            IdentityCardInfo checkIdentityCardBean = new IdentityCardInfo();
            checkIdentityCardBean.setName(idCardItem.partyName);
            checkIdentityCardBean.setSex(idCardItem.gender);
            checkIdentityCardBean.setAddress(idCardItem.certAddress);
            checkIdentityCardBean.setBirth(idCardItem.bornDay);
            checkIdentityCardBean.setIdNo(idCardItem.certNumber);
            checkIdentityCardBean.setPolice(idCardItem.certOrg);
            checkIdentityCardBean.setNation(idCardItem.nation);
            checkIdentityCardBean.setUuid(idCardItem.uuid);
            checkIdentityCardBean.setStart(idCardItem.effDate);
            checkIdentityCardBean.setEnd(idCardItem.expDate);
            checkIdentityCardBean.shopType = "3";
            // Without a photo the bitmap is left unset, since scale reads the bitmap's width.
            if (idCardItem.picBitmap != null) {
                checkIdentityCardBean.setBitmap(scale(idCardItem.picBitmap));
            }
            requestCheck(checkIdentityCardBean);
        } else {
            // The retry goes through initReaderAndRead, which reconnects the server, because
            // readCard disconnects the server right after postResult returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readagain.setEnabled(false);
                            readagain.setVisibility(View.GONE);
                            initReaderAndRead();
                        }
                    });
                    errorreason_tv.setText("蓝牙设备读取证件失败，请重试");
                }
            });

        }
    }

    /**
     * 按屏幕宽度的1/8缩放图片,并使图片比例不变
     *
     * @param oldBitmap 旧图片
     * @return newBitmap 新图片
     */
    protected Bitmap scale(Bitmap oldBitmap) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // create the matrix to scale it
        Matrix scaleMatrix = new Matrix();
        // calculate scale
        float scale = width / (oldBitmap.getWidth() * 8.0F);
        // The same factor on both axes keeps the aspect ratio. For example, a 1080-pixel-wide
        // screen and a 102-pixel-wide photo give 1080 / 816 ≈ 1.32, so the result is about 135
        // pixels wide, one eighth of the screen.
        scaleMatrix.postScale(scale, scale);
        // The last argument turns on filtering for the scaled copy.
        return Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(),
                oldBitmap.getHeight(), scaleMatrix, true);
    }

    /**
     * These client and Bluetooth callbacks only log; the read outcome comes from the return values
     * of connectBt and readCert in readCard.
     */
    @Override
    public void updateProgress(int progress) {
        NXBLog.i("蓝牙", "蓝牙  卡尔 updateProgress" + progress, new Object[0]);
    }

    @Override
    public void onConnectChange(int state) {
        NXBLog.i("蓝牙", "蓝牙  卡尔 onConnectChange" + state, new Object[0]);
    }

    @Override
    public void connectionLost() {
        NXBLog.i("蓝牙", "蓝牙  卡尔 connectionLost", new Object[0]);
    }

    @Override
    public void preExcute(long time) {
        NXBLog.i("蓝牙", "蓝牙  卡尔 preExcute", new Object[0]);
    }

    @Override
    public void connectResult(boolean result) {
        NXBLog.i("蓝牙", "蓝牙  卡尔 connectResult" + result, new Object[0]);
    }

    @Override
    protected void readCard() {
        super.readCard();

        // A new worker thread runs each attempt; its failure paths post UI changes back through
        // runOnUiThread.
        Thread openThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The listener is registered before connectBt so this attempt's connection events
                // reach the logging callbacks.
                mBtReadClient.setBluetoothListener(NXBKaErActivity.this);
                boolean conn = mBtReadClient.connectBt(address);
                NXBLog.i("蓝牙", "蓝牙  卡尔 conn" + conn, new Object[0]);
                if (conn) {
                    IDCardItem idCardItem = mBtReadClient.readCert();
                    postResult(idCardItem);
                    try {
                        // The server connection is dropped after every read that got past
                        // connectBt, whatever postResult did; exceptions here are only printed so
                        // the worker thread ends normally.
                        mBtReadClient.disconnectServer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A Bluetooth connect failure reports error 50002, and its retry calls
                    // readCard directly, since the server connection was not dropped on this path.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            readFail(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    readagain.setEnabled(false);
                                    readagain.setVisibility(View.GONE);
                                    readCard();
                                }
                            });
                            error(50002, "蓝牙设备和手机连接失败，请重试");
                            errorreason_tv.setText("蓝牙设备和手机连接失败，请重试");
                        }
                    });
                }
            }
        });
        openThread.start();
    }

    /**
     * Returns the MD5 digest of bytes as 32 lowercase hex characters, or null if the digest cannot
     * be computed.
     */
    public String getMD5(byte[] bytes) {
        char hexchars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] data = messageDigest.digest();
            char[] finalStr = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = data[i];
                // The byte is sign-extended to int, so the shift and mask are needed to get the
                // high nibble. For 0xAB (-85), the int 0xFFFFFFAB shifted right by 4 and masked
                // gives 0xA, and the next line gives 0xB, producing "ab".
                finalStr[k++] = hexchars[byte0 >>> 4 & 0xf];
                finalStr[k++] = hexchars[byte0 & 0xf];
            }
            return new String(finalStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
