/*
 * Reads an ID card through a Bluetooth reader that relies on a decoding server, then passes the
 * decoded card to the base class for checking. initReaderAndRead builds the reader around a static
 * handler, sets the server address if one is configured, and starts readCard. readCard registers
 * the reader on a new thread and, if that works, asks it to read. The reader posts its outcome as
 * a message to MyHandler. That handler turns code 0 into an IdentityCardInfo for requestCheck, and
 * turns the listed negative codes into an error text plus a retry button that calls readCard
 * again.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.ReaderManager;
import com.renletro.reader.ReaderManagerService;

import java.lang.ref.WeakReference;

import sunrise.IDImageUtil;
import sunrise.bluetooth.SRBluetoothCardReader;
import sunrise.nfc.rsa.HexDump;

import elsato.zbkj.com.newxbsdk2.base.NXBReadCardByBTBaseActivity;
import elsato.zbkj.com.newxbsdk2.bean.IdentityCardInfo;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;

/**
 * 描述：森锐的蓝牙读取页面
 */
public class NXBSenRuiActivity extends NXBReadCardByBTBaseActivity {
    //森睿的内容显示
    public static Handler uiHandler;

    @Override
    protected void initReaderAndRead() {
        //读卡
        uiHandler = new MyHandler(this);
        // The handler is created first because the reader is given it here and posts every read
        // result to it.
        mBlueReaderHelper = new SRBluetoothCardReader(uiHandler, this, "YOUR_SR_ACCOUNT", "YOUR_SR_PASSWORD", NXBSDKUtil.SR_SECRET);
        // The server is set only when the address is non-empty and the port is non-zero; otherwise
        // a toast is shown, but reading still starts below.
        if (!TextUtils.isEmpty(NXBSDKUtil.SR_SERVER_ADDRESS) && NXBSDKUtil.SR_SERVER_PORT != 0) {
            //初始化host
            ReaderManager.getManager().intManagerHost(null, 0);
            // The same address is passed twice, once with SR_SERVER_PORT and once with
            // SR_SERVER_PORT_TWO.
            mBlueReaderHelper.setTheServer(NXBSDKUtil.SR_SERVER_ADDRESS, NXBSDKUtil.SR_SERVER_PORT, NXBSDKUtil.SR_SERVER_ADDRESS, NXBSDKUtil.SR_SERVER_PORT_TWO);//森锐解码SDK的服务器地址
        } else {
            showToast("森锐设备服务器地址为空");
        }
        readCard();
    }

    private boolean isConnect = false;
    private SRBluetoothCardReader mBlueReaderHelper;

    /**
     * Stops the reader service before the base class handles onStop.
     */
    @Override
    protected void onStop() {
        //断开服务
        ReaderManagerService.stopServer();
        super.onStop();
    }

    @Override
    protected void readCard() {
        // Runs the base class's read setup first, then connects on a new thread; registerBlueCard
        // returns its result directly.
        super.readCard();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //1,连接服务器
                isConnect = mBlueReaderHelper.registerBlueCard(address);
                NXBLog.i("蓝牙 森锐" + isConnect);
                if (isConnect) {
                    // Only starts the read with argument 30; the card data or error comes back
                    // later through MyHandler, not here.
                    mBlueReaderHelper.readCard(30);
                } else {
                    //连接服务器失败
                    error(40001, "连接服务器失败，请检查网络后重试");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorreason_tv.setText("连接服务器失败，请检查网络后重试");
                            readFail(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry button is disabled and hidden before reading
                                    // again, so it cannot start a second read while this one runs.
                                    readagain.setEnabled(false);
                                    readagain.setVisibility(View.GONE);
                                    readCard();
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 接收读卡结果
     */
    static class MyHandler extends Handler {

        /**
         * Held weakly so the static handler does not keep a finished activity alive.
         */
        private final WeakReference<NXBSenRuiActivity> cardActivityWeakReference;

        public MyHandler(NXBSenRuiActivity activity) {
            this.cardActivityWeakReference = new WeakReference<NXBSenRuiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 0 is a successful read and 1 is only logged; every listed negative code goes to
            // the same error handling, and any other code is ignored.
            switch (msg.what) {
                case 1 :
                    NXBLog.i(msg.toString());
                    break;
                case -12:
                case -11:
                case -8:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                    handleReturnErrorMsg(msg);
                    break;
                case -9:
                    handleReturnErrorMsg(msg);
                    break;
                case -10:
                case -6:
                    handleReturnErrorMsg(msg);
                    break;
                case -7:
                    handleReturnErrorMsg(msg);
                    break;
                case 0: // 0 读取二代证成功
                    handleReturnSuccessMsg(msg);
                    break;
            }
        }

        /**
         * 处理返回成功消息
         * @param msg
         */
        private void handleReturnSuccessMsg(Message msg) {
            NXBLog.i(msg.obj.toString() + "(chenggong代码: " + msg.what + ")");
            // For code 0 the message object is expected to be an IdentityCardZ.
            IdentityCardZ idResult = (IdentityCardZ) msg.obj;
            // The raw undecoded bytes are kept as a hex string on the card info.
            String original = HexDump.toHexString(idResult.originalBytesNotDecode);

            IdentityCardInfo identityCard = new IdentityCardInfo();
            identityCard.setName(idResult.name);
            identityCard.setBirth(idResult.birth);
            identityCard.setSex(idResult.sex);
            identityCard.setNation(idResult.ethnicity);
            identityCard.setAddress(idResult.address);
            identityCard.setIdNo(idResult.cardNo);
            identityCard.setPolice(idResult.authority);
            identityCard.setStart(idResult.periodStart);
            identityCard.setEnd(idResult.periodEnd);
            identityCard.setOriginalBytesNotDecode(original);
            NXBLog.i("" + idResult.originalStringNotDecode);
            NXBLog.i("" + original);
            NXBLog.i("" + idResult.timeTag);
            // The photo is decoded from the avatar field into the bitmap shown later.
            identityCard.setBitmap(IDImageUtil.dealIDImage(idResult.avatar));
            // The serial number comes from the activity's own reader instance, reached through the
            // outer class's private field.
            identityCard.setUuid(cardActivityWeakReference.get().mBlueReaderHelper.getIDSerialNumber());
            identityCard.shopType = "4";
            NXBLog.i(identityCard.toString());
            // Hands the filled card to the base class to continue checking.
            cardActivityWeakReference.get().requestCheck(identityCard);
        }

        /**
         * 处理返回错误消息
         * @param msg
         */
        private void handleReturnErrorMsg(Message msg) {
            String str = msg.obj.toString();
            int code = msg.what;
            NXBLog.i(str + "(错误代码: " + code + ")");
            NXBSenRuiActivity activity = cardActivityWeakReference.get();
            // Code -8 only prompts the user to place the card and does not call error(); any other
            // code is reported and shown with the code appended, for example "...请重试-3" for -3.
            if (code == -8) {
                activity.errorreason_tv.setText("未检测到身份证，请放置身份证原件后继续读卡。");
            } else {
                activity.error(code, str);
                activity.errorreason_tv.setText("蓝牙设备读取证件失败，请重试" + code);
            }
            //读卡失败重新读取
            activity.readFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.readagain.setEnabled(false);
                    activity.readagain.setVisibility(View.GONE);
                    activity.readCard();
                }
            });
            return;
        }
    }

}
