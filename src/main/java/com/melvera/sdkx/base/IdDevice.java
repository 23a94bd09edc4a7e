/*
 * Reads an identity card through built-in NFC, an OTG reader or a Bluetooth reader, chosen by
 * readWay at construction, using a vendor reader picked from App settings, and reports the outcome
 * to a Callback. start queues each read attempt on a single-thread executor, and the task hands
 * results to NFCHandler, which calls the Callback on the handler's thread. Each failure goes
 * through retryWithMsg, which calls start again until READ_TIMEOUT has passed since the first
 * attempt, then reports onFailed and clears enable. recovery resets this state so the next start
 * counts as a first read again.
 */
package com.melvera.sdkx.base;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Message;

import com.melvera.driver.Result;
import com.melvera.driver.idcard.BluetoothReader;
import com.melvera.driver.idcard.IdCard;
import com.melvera.driver.idcard.IdCardConfirm;
import com.melvera.driver.idcard.NfcReader;
import com.melvera.driver.idcard.OtgReader;
import com.melvera.sdkx.Smrz;
import com.melvera.sdkx.vendor.kr.KaerKt;
import com.melvera.sdkx.vendor.sr.SrKt;
import com.melvera.sdkx.vendor.xt.XtKt;
import com.melvera.sdkx.vendor.ys.YsKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class IdDevice {

    /**
     * Thrown by the constructor for built-in NFC when the device has no NFC adapter, so the caller
     * gets no instance.
     */
    public class NfcNotSupportException extends Exception {
    }

    /**
     * Thrown by the constructor for built-in NFC when an adapter exists but NFC is switched off.
     */
    public class NfcNotOpenException extends Exception {
    }

    /**
     * Retry window in milliseconds, measured from startTime of the first attempt to the time of
     * each failure in retryWithMsg.
     */
    private static final long READ_TIMEOUT = 20000L;

    private Activity mContext;
    /**
     * Compared against App.NFC_BUILT_IN and App.NFC_OTG; any other value selects the Bluetooth
     * reader.
     */
    private int readWay;
    /**
     * Only the reader that matches readWay is assigned by the constructor; the other two stay
     * null.
     */
    private NfcReader mNfcReader;
    private OtgReader mOtgReader;
    private BluetoothReader mBtReader;
    /**
     * Single thread, so queued read attempts run one after another, never in parallel.
     */
    private ExecutorService mExecutorService;
    /**
     * Null for OTG and Bluetooth, which turns enableForeground and disableForeground into no-ops.
     */
    private NfcAdapter mAdapter;
    private NFCHandler mHandler;
    private Callback mCallback;
    /**
     * Attempt counter: start captures its value, and a finished read is acted on only if it is
     * still unchanged, after which it is incremented. Example: two starts queued while mFlag is 3
     * both capture 3; the first to finish raises it to 4, so the second sees 4 != 3 and drops its
     * result.
     */
    private int mFlag;
    /**
     * Confirmation step passed to every vendor reader; it reports success for any card it is
     * given.
     */
    private IdCardConfirm idCardConfirmDefault = card -> Result.SUCCESS("");
    // 是否第一次读证
    private boolean isFirstRead = true;
    // 是否正在读
    public boolean running = false;
    // 是否允许执行读证
    public boolean enable = true;
    /**
     * Set only on a first attempt, so every retry measures its elapsed time against the same
     * start.
     */
    private long startTime;
    private long lastFailedTime;

    /**
     * Progress hook handed to every vendor reader; it discards each value and returns Unit.
     */
    private final Function1<Integer,Unit> onProgress = (progress) -> Unit.INSTANCE;

    public IdDevice(Activity context, final int readWay, Callback callback) throws Exception {
        mContext = context;
        mHandler = new NFCHandler(this);
        mCallback = callback;
        this.readWay = readWay;
        // Built-in NFC picks its vendor from getDefaultNfcVendor, while the OTG and Bluetooth
        // branches below use getNfcVendor.
        if (readWay == App.NFC_BUILT_IN) {
            if (App.NFC_VENDOR_YISHU == App.getDefaultNfcVendor()) {
                // The YISHU factory takes the port as the configured string; the other vendors get
                // it through Integer.parseInt, so a non-numeric port there throws out of the
                // constructor.
                mNfcReader = YsKt.yishu(NfcReader.Companion, context, onProgress,
                        App.getNfcVendorIp(App.NFC_VENDOR_YISHU),
                        App.getNfcVendorPort(App.NFC_VENDOR_YISHU), idCardConfirmDefault);
            } else if (App.NFC_VENDOR_XINTONG == App.getDefaultNfcVendor()) {
                mNfcReader = XtKt.xintong(NfcReader.Companion, context, onProgress,
                        App.getNfcVendorIp(App.NFC_VENDOR_XINTONG),
                        Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_XINTONG)), idCardConfirmDefault);
            } else if (App.NFC_VENDOR_SENRUI == App.getDefaultNfcVendor()) {
                // The Senrui vendor has no NFC reader; start then reports "NFC暂不可用" without retrying.
                mNfcReader = null;
            } else if (App.NFC_VENDOR_KAER == App.getDefaultNfcVendor()) {
                mNfcReader = KaerKt.kaer(NfcReader.Companion, context, onProgress,
                        App.getNfcVendorIp(App.NFC_VENDOR_KAER),
                        Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_KAER)), idCardConfirmDefault);
            }
            // Checked after the vendor reader is built, so a missing or disabled adapter still
            // ends construction with an exception.
            mAdapter = NfcAdapter.getDefaultAdapter(context);
            if (mAdapter == null) {
                throw new NfcNotSupportException();
            } else if (!mAdapter.isEnabled()) {
                throw new NfcNotOpenException();
            }
        } else {
            mAdapter = null;
            // OTG needs an exact match; every other non-built-in readWay falls to the Bluetooth
            // branch.
            if (App.NFC_OTG == readWay) {
                if (App.NFC_VENDOR_YISHU == App.getNfcVendor()) {
                    mOtgReader = YsKt.yishu(OtgReader.Companion, context, onProgress,
                            App.getNfcVendorIp(App.NFC_VENDOR_YISHU),
                            App.getNfcVendorPort(App.NFC_VENDOR_YISHU), idCardConfirmDefault);
                } else if (App.NFC_VENDOR_XINTONG == App.getNfcVendor()) {
                    mOtgReader = XtKt.xintong(OtgReader.Companion, context, onProgress,
                            App.getNfcVendorIp(App.NFC_VENDOR_XINTONG),
                            Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_XINTONG)), idCardConfirmDefault);
                } else if (App.NFC_VENDOR_SENRUI == App.getNfcVendor()) {
                    mOtgReader = SrKt.senrui(OtgReader.Companion, context, onProgress,
                            App.getNfcVendorIp(App.NFC_VENDOR_SENRUI),
                            Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_SENRUI)),idCardConfirmDefault);
                } else if (App.NFC_VENDOR_KAER == App.getNfcVendor()) {
                    mOtgReader = KaerKt.kaer(OtgReader.Companion, context, onProgress,
                            App.getNfcVendorIp(App.NFC_VENDOR_KAER),
                            Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_KAER)),idCardConfirmDefault);
                }
            } else {
                if (App.NFC_VENDOR_YISHU == App.getNfcVendor()) {
                    mBtReader = YsKt.yishu(BluetoothReader.Companion, context, onProgress,
                            App.getNfcVendorIp(App.NFC_VENDOR_YISHU),
                            App.getNfcVendorPort(App.NFC_VENDOR_YISHU), idCardConfirmDefault);
                } else if (App.NFC_VENDOR_XINTONG == App.getNfcVendor()) {
                    mBtReader = XtKt.xintong(BluetoothReader.Companion, context, onProgress,
                            App.getNfcVendorIp(App.NFC_VENDOR_XINTONG),
                            Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_XINTONG)),idCardConfirmDefault);
                } else if (App.NFC_VENDOR_SENRUI == App.getNfcVendor()) {
                    mBtReader = SrKt.senrui(BluetoothReader.Companion, context, onProgress,
                            App.getNfcVendorIp(App.NFC_VENDOR_SENRUI),
                            Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_SENRUI)),idCardConfirmDefault);
                } else if (App.NFC_VENDOR_KAER == App.getNfcVendor()) {
                    mBtReader = KaerKt.kaer(BluetoothReader.Companion, context, onProgress,
                            App.getNfcVendorIp(App.NFC_VENDOR_KAER),
                            Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_KAER)),idCardConfirmDefault);
                }
            }
        }
        // Created last, so a constructor that throws never starts a worker thread.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 重新绑定蓝牙读卡器
     */
    public void setCurrentBtReader() {
        // Rebuilds mBtReader from the vendor getNfcVendor returns now, for when that setting
        // changes after construction; a vendor matching none of the four cases leaves the previous
        // reader in place.
        if (App.NFC_VENDOR_YISHU == App.getNfcVendor()) {
            mBtReader = YsKt.yishu(BluetoothReader.Companion, mContext, onProgress,
                    App.getNfcVendorIp(App.NFC_VENDOR_YISHU),
                    App.getNfcVendorPort(App.NFC_VENDOR_YISHU),idCardConfirmDefault);
        } else if (App.NFC_VENDOR_XINTONG == App.getNfcVendor()) {
            mBtReader = XtKt.xintong(BluetoothReader.Companion, mContext, onProgress,
                    App.getNfcVendorIp(App.NFC_VENDOR_XINTONG),
                    Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_XINTONG)),idCardConfirmDefault);
        } else if (App.NFC_VENDOR_SENRUI == App.getNfcVendor()) {
            mBtReader = SrKt.senrui(BluetoothReader.Companion, mContext, onProgress,
                    App.getNfcVendorIp(App.NFC_VENDOR_SENRUI),
                    Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_SENRUI)),idCardConfirmDefault);
        } else if (App.NFC_VENDOR_KAER == App.getNfcVendor()) {
            mBtReader = KaerKt.kaer(BluetoothReader.Companion, mContext, onProgress,
                    App.getNfcVendorIp(App.NFC_VENDOR_KAER),
                    Integer.parseInt(App.getNfcVendorPort(App.NFC_VENDOR_KAER)),idCardConfirmDefault);
        }
    }

    private boolean unUseful(int flag) {
        // True when another attempt has already consumed the counter value this attempt captured,
        // so its outcome must be ignored.
        return flag != mFlag;
    }

    public void enableForeground() {
        // Delegates to NfcReader's foreground dispatch only when built-in NFC is in use.
        if (mAdapter == null) return;
        NfcReader.Companion.enableForegroundDispatch(mContext);
    }

    public void disableForeground() {
        if (mAdapter == null) return;
        NfcReader.Companion.disableForegroundDispatch(mContext);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Queues one read attempt. On a first attempt it records startTime and posts message 100,
     * which the handler turns into onStartRead; attempts started by retryWithMsg see isFirstRead
     * false and skip both.
     */
    public void start(final Intent intent) {
        if (running) return;
        if (!enable) return;
        Smrz.log("[start] running = " + running + ", enable = " + enable + ", isFirstRead = " + isFirstRead);
        // Captured on the calling thread before the task is queued, so it identifies this attempt
        // when the task finishes.
        final int flag = mFlag;
        if (isFirstRead) {
            startTime = System.currentTimeMillis();
            Smrz.log("startTime = " + startTime);
            mHandler.sendMessage(mHandler.obtainMessage(100, ""));
        }
        // After shutDownService, start only logs and returns, so no result or failure callback
        // follows.
        if (mExecutorService.isShutdown()) {
            Smrz.log("[start] mExecutorService isShutdown");
            return;
        }
        mExecutorService.execute(() -> {
            IdCard card =null;
            try {
                if (readWay == App.NFC_BUILT_IN) {
                    if (mNfcReader == null) {
                        startTime = 0;
                        lastFailedTime = 0;
                        mHandler.sendMessage(mHandler.obtainMessage(-1, "NFC暂不可用"));
                        return;
                    }
                    // The NFC vendor log is sent once, before the first read only.
                    if (isFirstRead) {
                        returnNfcStartRead();
                    }
                    card = mNfcReader.read(intent);
                } else if (App.NFC_OTG == readWay) {
                    card = mOtgReader.read();
                } else {
                    // Bluetooth connects again on every attempt, using the "mac" extra of the
                    // intent that each retry passes back into start.
                    boolean result = mBtReader.connect(intent.getStringExtra("mac"));
                    // 设置 -101 日志
                    if (isFirstRead) {
                        returnBluetoothStartRead(result);
                        // 设置蓝牙mac地址
                        returnBluetoothMac(intent.getStringExtra("mac"));
                    }
                    if (result) {
                        Smrz.log("connected");
                        card = mBtReader.read();
                    } else {
                        Smrz.log("no connected");
                        // A failed connection retries at once and returns before the counter
                        // check, so mFlag is left unchanged.
                        retryWithMsg(intent, "设备连接失败");
                        return;
                    }
                }
                // Dropping a stale result here keeps two queued attempts from both reporting; a
                // current one raises mFlag first, so the retry below captures the new value.
                if (unUseful(flag)) return;
                mFlag++;
                if (card != null) {
                    if (card.getResult().isSuccess()) {
                        Smrz.log("isSuccess");
                        // Message 1 carries the card to Callback.onSuccess on the handler's
                        // thread.
                        mHandler.sendMessage(mHandler.obtainMessage(1, card));
                    } else {
                        // A card whose Result is not a success retries with that Result's error
                        // text, which becomes the onFailed message once the window has passed.
                        retryWithMsg(intent, card.getResult().getErrorMsg());
                    }
                } else {
                    Smrz.log("idCard = null");
                    retryWithMsg(intent, "读证失败");
                }
            }catch(NullPointerException e){
                // A NullPointerException while reading gets a message asking the user to retry
                // because the card data was incomplete; any other Throwable gets the generic read
                // failure text. Neither catch path increments mFlag.
                e.printStackTrace();

                if (unUseful(flag)) {
                    return;
                }

                retryWithMsg(intent, "读取到的身份证信息不完整，请重试");
            }
            catch (Throwable e) {
                // Catches Throwable, so errors from the vendor readers also end in a retry instead
                // of ending the worker task.
                Smrz.log("Exception = " + e.getMessage());
                e.printStackTrace();

                if (unUseful(flag)) {
                    return;
                }

                retryWithMsg(intent, "读证失败");
            }
        });
    }

    /**
     * Returns to the first-read state: the next start sets a new startTime and posts onStartRead
     * again, and a device disabled by a timeout reads again. It also disconnects any Bluetooth
     * reader.
     */
    public void recovery() {
        isFirstRead = true;
        running = false;
        startTime = 0;
        lastFailedTime = 0;
        enable = true;
        blueDisconnect();
    }

    /**
     * Example: first attempt at t=1,000 and a failure at t=8,000 gives 7,000 < 20,000, so start
     * queues another attempt; a failure at t=21,500 gives 20,500, so message -1 carries errorMsg
     * to onFailed and enable becomes false, blocking start until recovery or setEnable(true).
     */
    private void retryWithMsg(Intent intent, String errorMsg) {
        // Once reading is disabled, by an earlier timeout or by setEnable(false), a late failure
        // sends no second onFailed.
        if (!enable) return;
        lastFailedTime = System.currentTimeMillis();
        // Cleared here so the retried start keeps the original startTime and skips the start
        // notifications.
        isFirstRead = false;
        if (lastFailedTime - startTime < READ_TIMEOUT) {
            Smrz.log("耗时 = " + (lastFailedTime - startTime) + "，errorMsg = " + errorMsg);
            start(intent);
        } else {
            Smrz.log("共计耗时 = " + (lastFailedTime - startTime) + "，throw = " + errorMsg);
            mHandler.sendMessage(mHandler.obtainMessage(-1, errorMsg));
            enable = false;
        }
    }

    /**
     * Implemented by the caller; every method is called from NFCHandler.handleMessage.
     */
    public interface Callback {

        void onSuccess(IdCard idCard);

        void onStartRead();

        void onFailed(String msg);

        void onProgressUpdated(int progress);
    }

    /**
     * Built with Handler's no-argument constructor, so it posts to the Looper of the thread that
     * constructs IdDevice, and that thread must have a Looper.
     */
    public static class NFCHandler extends Handler {

        public static final int MSG_PROGRESS = -10000;

        IdDevice mDevice;

        NFCHandler(IdDevice device) {
            mDevice = device;
        }

        @Override
        public void handleMessage(Message msg) {
            // Dispatches by message code; a code not listed here is ignored.
            if (msg.what == 1) {
                IdCard card = (IdCard) msg.obj;
                mDevice.mCallback.onSuccess(card);
            } else if (msg.what == -1) {
                mDevice.mCallback.onFailed(msg.obj.toString());
            } else if (msg.what == 100) {
                mDevice.mCallback.onStartRead();
            } else if (msg.what == MSG_PROGRESS) {
                // Progress messages of this code carry the value in arg1 and not in obj.
                mDevice.mCallback.onProgressUpdated(msg.arg1);
            } else if (msg.what == 2018102517) {
                // This code expects obj to hold numeric text.
                mDevice.mCallback.onProgressUpdated(Integer.parseInt(msg.obj.toString()));
            } else if (msg.what == 20000002) {
                try {
                    mDevice.mCallback.onProgressUpdated(Integer.valueOf(msg.obj.toString()));
                } catch (NumberFormatException e) {
                    // A non-numeric obj is only logged and the progress update is skipped.
                    e.printStackTrace();
                }
            }
        }
    }

    public void shutDownService() {
        // shutdownNow attempts to interrupt a running read and drops queued ones; the executor is
        // never recreated, so later start calls just return.
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
        }
    }

    public void blueDisconnect() {
        // Does nothing unless a Bluetooth reader was built.
        if (mBtReader != null) {
            mBtReader.disconnect();
        }
    }

    private void returnNfcStartRead() {
        // Maps the getDefaultNfcVendor value to a display label and records a firm code in App,
        // then transmits a -101 log naming the choice; a value outside the four cases sets no firm
        // code.
        if (!enable) return;
        String readerName = "";
        switch (App.getDefaultNfcVendor()) {
            case 0:
                readerName = "亿数";
                App.setNfcFirm("YS");
                break;
            case 1:
                readerName = "信通";
                App.setNfcFirm("XT");
                break;
            case 2:
                readerName = "森瑞";
                App.setNfcFirm("SR");
                break;
            case 4:
                readerName = "卡尔";
                App.setNfcFirm("KR");
                break;
        }
        Smrz.transmit(mContext, "-101", "NFC开始读证，当前选择" + readerName);
    }

    private void returnBluetoothStartRead(boolean result) {
        // Same mapping, but keyed on getNfcVendor, and the -101 log also states whether connect
        // succeeded and names the last Bluetooth device.
        if (!enable) return;
        String readerName = "";
        String bluetoothName = App.getLastBTName();
        switch (App.getNfcVendor()) {
            case 0:
                readerName = "亿数";
                App.setNfcFirm("YS");
                break;
            case 1:
                readerName = "信通";
                App.setNfcFirm("XT");
                break;
            case 2:
                readerName = "森瑞";
                App.setNfcFirm("SR");
                break;
            case 4:
                readerName = "卡尔";
                App.setNfcFirm("KR");
                break;
        }
        String resultMsg = result ? "蓝牙连接成功" : "蓝牙连接失败";
        Smrz.transmit(mContext, "-101", resultMsg + "，蓝牙开始读证，当前选择" + readerName + "，连接设备" + bluetoothName);
    }

    private void returnBluetoothMac(String mac) {
        // Reports the device name and its mac address; like the other reporters it does nothing
        // once enable is false.
        if (!enable) return;
        Smrz.bluetoothConnect(mContext, App.getLastBTName(), mac);
    }
}
