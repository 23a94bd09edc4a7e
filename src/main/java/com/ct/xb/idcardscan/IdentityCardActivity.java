/*
 * Drives a handheld Bluetooth ID-card reader from the first connection through to a server
 * verification, with subclasses supplying the reader-specific hooks. Clicks on the saved reader or
 * on a discovered device connect it, either directly or on a worker thread. Worker threads and
 * network callbacks report only through numeric codes posted to mHandler, which does all UI work
 * on the main thread. A successful connection starts ReadCardTask, which polls the reader until a
 * card comes back. The card is then shown, either from its own fields or from a server lookup,
 * submitted by the verify button, and on success handed to WebActivity.
 */
package com.ct.xb.idcardscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.xb.AppManager;
import com.ct.xb.R;
import com.ct.xb.base.activity.AppActivity;
import com.ct.xb.common.http.listener.HttpClientListener;
import com.ct.xb.common.http.request.ErrorListEntity;
import com.ct.xb.common.http.response.IdentityVerifyResponse;
import com.ct.xb.common.http.response.JLVerifyIdentityAppResponse;
import com.ct.xb.common.http.response.Response;
import com.ct.xb.common.http.task.ServiceApi;
import com.ct.xb.common.other.Log;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.common.other.UtilEncryption;
import com.ct.xb.common.util.AppUtil;
import com.ct.xb.common.util.BitmapUtils;
import com.ct.xb.common.util.PhoneParamUtil;
import com.ct.xb.common.util.ToastUtils;
import com.ct.xb.constants.Global;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.ct.xb.web.WebActivity;
import com.ct.xb.widget.MyTitleBarView;
import com.ct.xb.widget.UtilPhoneParam;
import com.google.gson.Gson;
import com.telvetor.invswlt;

import java.util.ArrayList;
import java.util.List;

import lib.common.HandlerUtil;

/**
 * Subclasses implement the abstract hooks below for one reader family; every other step of the
 * connect, read, verify and exit flow lives here and calls those hooks.
 */
public abstract class IdentityCardActivity extends AppActivity {

    private ListView mListView;
    /**
     * Adapter that shows mDeviceInfoList; bindDeviceDatas pushes the list to it again after each
     * append.
     */
    private FindBlueToothAdapter mAdatper;// 适配器
    private RelativeLayout mDeviceNameLayout;
    private RelativeLayout mReadcardLayout;
    private ImageView mImageView;
    private ImageView mScaningBackImageView;
    private ImageView mScaningImageView;
    private TextView mDevcieNameTextView;
    private TextView mDeviceAddressTextView;
    /**
     * Devices found by the current scan, created empty in initViews and grown only by
     * bindDeviceDatas; it never holds two entries with the same address (compared ignoring case).
     */
    private ArrayList<BlueToothDeviceInfo> mDeviceInfoList = null;
    private Button mVerifyBtn;
    private AnimationDrawable mAnimationDrawable;
    private ProgressBar mOtherDeviceProgressBar;
    private ProgressBar mLoadingProgressBar;
    private LinearLayout mScanLayout;
    private LinearLayout mVerifyLayout;
    private Button mReAauthentication;
    private Button mBackMainBtn;
    private LinearLayout mVerifayFailLayout;
    /**
     * Worker that runs a blocking connectClient call off the UI thread; each new connect attempt
     * replaces the reference.
     */
    private Thread mConnectThread;
    private TextView mTipsTextView;
    private Thread mDisconnectThread;
    /**
     * Blocks a second connect attempt while one is running; set before a worker starts and cleared
     * in the 1053 and 1054 handler cases.
     */
    private boolean isConnecting;
    private TextView mNameTextView;
    private TextView mSexTextView;
    private TextView mNationTextView;
    private TextView mBirthdayTextView;
    private TextView mAddressTextView;
    private TextView mCardNumberTextView;
    private TextView mOfficeTextView;
    private TextView mPeriodTextView;
    private LinearLayout mResultLayout;
    private ImageView mResultImageView;
    private TextView mResultAddressTextView;
    /**
     * Polling task created by readCard; exit cancels it.
     */
    private ReadCardTask mTask;
    private String searchModel;
    /**
     * Reader being connected or in use; it is set before a connect worker starts because the
     * worker reads its address, 1053 saves it as the remembered reader, and readCard checks its
     * name.
     */
    private BlueToothDeviceInfo mCurrentDeviceInfo = null;
    public TextView errorreason_tv;
    /**
     * Loop condition of ReadCardTask; readCard sets it true and exit sets it false, which lets
     * doInBackground return.
     */
    private boolean isReading = true;
    /**
     * Once true, ReadCardTask stops calling readIdentityCard but keeps sleeping until isReading
     * turns false; exit also sets it so that no further read is tried.
     */
    protected boolean isReadSuccess;
    /**
     * The three fields below start as "" but are overwritten from the launching intent in
     * initViews, and getStringExtra gives null for a missing extra, so readers should test them
     * with TextUtils.isEmpty as the verify path does.
     */
    protected String mOrderId = "";
    protected String mIccid = "";
    protected String urldata = "";
    /**
     * Last card delivered by message 1057; the verify button sends nothing while it is null, and
     * 1058 reads and updates its photo.
     */
    private IdentityCardInfo mTempCardInfo = null;

    /**
     * doCreate calls this before registerBlueToothReceiver, after the views and intent extras are
     * set up.
     */
    protected abstract void initReaderClient();// 初始化读卡器

    protected abstract void registerBlueToothReceiver();// 注册广播

    /**
     * Called from mReceiver for every broadcast; any exception it throws is caught and printed
     * there.
     */
    protected abstract void onBroadCastReceive(Intent intent);// 广播接收器

    /**
     * Called both on the UI thread (when the chosen reader matches the saved one) and on
     * mConnectThread, so implementations must tolerate either thread; true means connected.
     */
    protected abstract boolean connectClient(String mMacAddress);// 连接蓝牙读卡器

    /**
     * Started each time the saved-reader row is tapped; results are expected to arrive through
     * bindDeviceDatas and discoverFinish.
     */
    protected abstract void scanDevice();// 扫描

    protected abstract void stopScanDevice();// 停止扫描

    /**
     * Runs on mDisconnectThread; its result only picks 1051 or 1052, which both finish the screen.
     */
    protected abstract boolean disconnectClient();// 断开

    protected abstract String getShopType();// 获取ShopType

    protected abstract String getShopName();// 获取门店名称

    protected abstract String getSerialNumber();// 获取SerialNumber

    /**
     * Polled about once a second from ReadCardTask's background thread; null means no card yet,
     * and a thrown exception is caught and the poll repeated.
     */
    protected abstract IdentityCardInfo readIdentityCard(); // 读取身份证信息

    public TextView shopname;

    @Override
    public void doCreate() {
        // Views and listeners must exist before the reader hooks run, because those hooks may post
        // messages to mHandler, which touches these views.
        setContentView(R.layout.activity_findbluetooth);
        initViews();
        initReaderClient();
        registerBlueToothReceiver();
        // Cleared for each new screen; while it is false, a 1054 connection failure is shown and
        // reported.
        complate = false;

    }

    private void initViews() {

        // 验签失败的布局。
        mVerifayFailLayout = (LinearLayout) findView(R.id.verify_fail_ll);
        mReAauthentication = (Button) findView(R.id.verify_reauthentication_btn);
        mBackMainBtn = (Button) findView(R.id.verify_backmain_btn);

        // 未签的验主要的UI
        mScanLayout = (LinearLayout) findView(R.id.findbluetooth_scan_ll);
        mOtherDeviceProgressBar = (ProgressBar) findView(R.id.findbluetooth_otherdevice_pr);
        mDeviceNameLayout = (RelativeLayout) findView(R.id.findbluetooth_devicename_rl);

        // 未签的验读卡器动画。
        mReadcardLayout = (RelativeLayout) findView(R.id.findbluetooth_readcard_rl);
        // 拦截点击，不穿透到下层
        mReadcardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mLoadingProgressBar = (ProgressBar) findView(R.id.findbluetooth_loading_progressBar);// 转小圆圈
        mScaningBackImageView = (ImageView) findView(R.id.findbluetooth_back_img);
        mScaningImageView = (ImageView) findView(R.id.findbluetooth_readcard_img);// 动画图片。
        mListView = (ListView) findView(R.id.findbluetooth_list);
        mDevcieNameTextView = (TextView) findView(R.id.findbluetooth_devicename);
        mDeviceAddressTextView = (TextView) findView(R.id.findbluetooth_device_address);

        // Both references come from the same id, and each is given the same listener below.
        MyTitleBarView title = (MyTitleBarView) findView(R.id.title);
        MyTitleBarView title1 = (MyTitleBarView) findView(R.id.title);

        errorreason_tv = (TextView) findView(R.id.errorreason_tv);// 读卡错误的原因。

        shopname = (TextView) findView(R.id.shopname);

        mResultLayout = (LinearLayout) findView(R.id.verify_result_rl);
        mResultImageView = (ImageView) findView(R.id.verify_result_img);
        mResultAddressTextView = (TextView) findView(R.id.verify_resultaddress_tv);

        mImageView = (ImageView) findView(R.id.verify_card_img);
        mNameTextView = (TextView) findView(R.id.verify_name_tv);
        mSexTextView = (TextView) findView(R.id.verify_sex_tv);
        mNationTextView = (TextView) findView(R.id.verify_nation_tv);
        mBirthdayTextView = (TextView) findView(R.id.verify_birth_tv);
        mAddressTextView = (TextView) findView(R.id.verify_address_tv);
        mCardNumberTextView = (TextView) findView(R.id.verify_cardnumber_tv);
        mOfficeTextView = (TextView) findView(R.id.verify_office_tv);
        mPeriodTextView = (TextView) findView(R.id.verify_period_tv);
        mVerifyLayout = (LinearLayout) findView(R.id.verify_ll);// 验签布局。
        mTipsTextView = (TextView) findView(R.id.verify_tips_tv);
        mVerifyBtn = (Button) findView(R.id.verify_submit_btn);

        // The shop name comes from the subclass hook, not from the layout.
        shopname.setText(getShopName());
        title1.setListener(mTitleBarViewListener);
        title.setListener(mTitleBarViewListener);
        mListView.setOnItemClickListener(createOnItemClickListener());
        mScaningBackImageView.setOnClickListener(mOnClickListener);
        mDeviceNameLayout.setOnClickListener(mOnClickListener);
        mVerifyBtn.setOnClickListener(mOnClickListener);
        mBackMainBtn.setOnClickListener(mOnClickListener);
        mReAauthentication.setOnClickListener(mOnClickListener);

        // Order id, ICCID and the web URL fragment decide later which verify request is used and
        // what URL is opened after success.
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("orderId");
        mIccid = intent.getStringExtra("iccid");
        urldata = intent.getStringExtra("urldata");

        // The same list instance is handed to the adapter, so appends in bindDeviceDatas are
        // displayed once setDatas is called again.
        mDeviceInfoList = new ArrayList<BlueToothDeviceInfo>();
        mAdatper = new FindBlueToothAdapter();
        mAdatper.setDatas(mDeviceInfoList);
        mListView.setAdapter(mAdatper);

        // Shows the remembered reader, if any, in the row whose tap reconnects to it.
        BlueToothDeviceInfo deviceInfo = SharePreferrnceValueUtils.getDeviceInfo();
        if (deviceInfo != null) {
            mDevcieNameTextView.setText(deviceInfo.getName());
            mDeviceAddressTextView.setText(deviceInfo.getAddress());
        }

        mScaningImageView.setImageResource(R.drawable.scaning);
        // The cast requires R.drawable.scaning to be an animation drawable; readCard starts it
        // when reading begins.
        mAnimationDrawable = (AnimationDrawable) mScaningImageView.getDrawable();

    }

    /**
     * Returns the order id taken from the launching intent, which may be null when the extra was
     * absent.
     */
    public String getorderid() {
        return mOrderId;
    }

    /**
     * Back on the title bar leaves through exit() so the receiver, read task and connection are
     * released; the content tap does nothing.
     */
    MyTitleBarView.MyTitileBarViewListener mTitleBarViewListener = new MyTitleBarView.MyTitileBarViewListener() {
        @Override
        public void onClickIvBackListener() {
            exit();
        }

        @Override
        public void onClickTvContentListener() {
        }

        @Override
        public void onClickRight() {
            StartRecord();
        }
    };

    /**
     * Lets a subclass report a connection it completed itself; it feeds the same handler path as
     * the connect workers, so success saves mCurrentDeviceInfo and starts readCard, and failure is
     * toasted and reported.
     */
    protected void startReadCard(boolean isConnectSuccess) {

        if (isConnectSuccess) {
            mHandler.sendEmptyMessage(1053);
        } else {
            mHandler.sendEmptyMessage(1054);
        }
    }

    /**
     * One listener serves every button and row on the screen and dispatches on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.findbluetooth_back_img) {// 返回按钮。
                // The dialog is shown before exit(), and exit() closes it again once the read task
                // and scan are stopped.
                showProgressDialog(R.string.disconnectting);
                exit();
            } else if (id == R.id.findbluetooth_devicename_rl) {

                // Ignores taps while a connect worker is running, so at most one is started at a
                // time from this screen.
                if (isConnecting) {
                    return;
                }
                // Scanning starts before any connect attempt, so the device list keeps filling
                // while the saved reader is tried.
                scanDevice();

                // Nothing more happens when no reader has been saved; the user must pick one from
                // the list instead.
                BlueToothDeviceInfo info = SharePreferrnceValueUtils.getDeviceInfo();
                if (info != null) {
                    String model = SharePreferrnceValueUtils.getDeviceModel(IdentityCardActivity.this);
                    // The saved name is upper-cased before matching, and any of six tests lets it
                    // through; for example a saved name "st-100" becomes "ST-100" and passes
                    // isST710Device only when the stored model equals the ST710 string resource.
                    String name = info.getName().toUpperCase();
                    if (name.contains(model) || isSS628Device(name) || isYADR001Device(name) || isST710Device(name) || isSUNRISEDevice(name) || isKAERDevice(name)) {
                        // Three cases follow: the saved reader is already the current one (try a
                        // direct connect first), a different current reader, or no current reader;
                        // the last two connect on a worker.
                        if (mCurrentDeviceInfo != null) {
                            String address = mCurrentDeviceInfo.getAddress();
                            String foundAddress = info.getAddress();
                            if (address.equalsIgnoreCase(foundAddress)) {
                                // Blocking connect on the UI thread; on success readCard runs at
                                // once and the 1053 path is skipped, so the saved reader is not
                                // written again.
                                boolean isSuccess = connectClient(foundAddress);
                                if (isSuccess) {
                                    readCard();
                                } else {

                                    // Falls back to a worker thread and shows the spinner; 1055
                                    // shows the "connecting" toast at once.
                                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                                    isConnecting = true;
                                    mCurrentDeviceInfo = info;
                                    mHandler.sendEmptyMessage(1055);
                                    // The worker only picks a code, because the views must be
                                    // changed on the main thread; 1053 means connected and 1054
                                    // means failed.
                                    mConnectThread = new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            boolean isOpen = connectClient(mCurrentDeviceInfo.getAddress());
                                            int code = -1;
                                            if (isOpen) {
                                                code = 1053;
                                            } else {
                                                code = 1054;
                                            }

                                            HandlerUtil.sendMessage(mHandler, code);
                                        }
                                    });
                                    mConnectThread.start();
                                }
                            } else {
                                // A different reader was current, so the saved one becomes current
                                // and is connected on a worker.
                                mLoadingProgressBar.setVisibility(View.VISIBLE);
                                isConnecting = true;
                                mCurrentDeviceInfo = info;
                                mHandler.sendEmptyMessage(1055);
                                mConnectThread = new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        boolean isOpen = connectClient(mCurrentDeviceInfo.getAddress());
                                        int code = -1;
                                        if (isOpen) {
                                            code = 1053;
                                        } else {
                                            code = 1054;
                                        }

                                        HandlerUtil.sendMessage(mHandler, code);
                                    }
                                });
                                mConnectThread.start();
                            }
                        } else {

                            // No reader was current yet in this screen, so the saved one is
                            // adopted and connected on a worker.
                            mLoadingProgressBar.setVisibility(View.VISIBLE);
                            isConnecting = true;
                            mCurrentDeviceInfo = info;
                            mHandler.sendEmptyMessage(1055);
                            mConnectThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    boolean isOpen = connectClient(mCurrentDeviceInfo.getAddress());
                                    int code = -1;
                                    if (isOpen) {
                                        code = 1053;
                                    } else {
                                        code = 1054;
                                    }

                                    HandlerUtil.sendMessage(mHandler, code);
                                }
                            });
                            mConnectThread.start();
                        }
                    } else {
                        // A saved reader whose name matches none of the model tests is treated as
                        // a failed connection.
                        mHandler.sendEmptyMessage(1054);
                    }
                }
                // 做了连接读卡器的处理。
            } else if (id == R.id.verify_submit_btn) {// 验签

                // Requires a saved reader address, which is sent as the device serial number;
                // without it only a toast appears and no request is made.
                showProgressDialog("正在验证，请稍等...");
                final BlueToothDeviceInfo readerInfo = SharePreferrnceValueUtils.getDeviceInfo();
                String amac = "";
                if (readerInfo != null) {
                    amac = readerInfo.getAddress();
                } else {
                    ToastUtils.showToast(IdentityCardActivity.this, "设备MAC地址为空！");
                    return;
                }

                // A request is sent only after a card has been read (message 1057).
                if (mTempCardInfo != null) {
                    String signStr = mTempCardInfo.getSignStr();
                    String uuid = mTempCardInfo.getUuid();
                    // 原始数据
                    String orgindata = mTempCardInfo.getOriginalBytesNotDecode();
                    String shopType = getShopType();
                    // Name, number, address, office and period are read from the text views, so
                    // for cards filled from the server (1058) the server's values are sent rather
                    // than the card's.
                    String name = mNameTextView.getText().toString().trim();
                    String cardNumber = mCardNumberTextView.getText().toString().trim();
                    String address = mAddressTextView.getText().toString().trim();
                    // Stored globally so that later error reports from error() carry this card
                    // number.
                    Global.idcardnumber = cardNumber;
                    String orderId = TextUtils.isEmpty(mOrderId) ? "" : mOrderId;
                    String iccid = TextUtils.isEmpty(mIccid) ? "" : mIccid;
                    String key = "101";
                    String deviceSerialNo = amac;
                    String deviceProductionDate = getSerialNumber();
                    String idAddress = address;
                    String shopName = getShopName();
                    String appVersion = AppUtil.getCurAppVerName(getApplicationContext());
                    String productModel = PhoneParamUtil.getPhoneModel();
                    // Joins the JL and YNWS codes; a plain card uses neither.
                    String identityCode = mTempCardInfo.JLEdentitycode + mTempCardInfo.YNWSdentitycode;
                    String office = mOfficeTextView.getText().toString().trim();
                    String period = mPeriodTextView.getText().toString().trim();
                    // Uses the card bitmap, which 1058 may have replaced or set to null when the
                    // server photo could not be converted.
                    String phpto = BitmapUtils.getBitmapByte(mTempCardInfo.getBitmap());

                    // An empty order id with a non-empty ICCID selects the reservation request;
                    // anything else uses the normal request with the order id defaulted to "". For
                    // example orderId null and iccid "123" take the first call, and both empty
                    // take the second.
                    if (TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mIccid)) {
                        // 预约单验签
                        ServiceApi.requestYuyueVerifyIdentityBluetooth(orgindata, uuid, shopType, name,
                                cardNumber, signStr, iccid, key, deviceSerialNo, deviceProductionDate, idAddress,
                                shopName, appVersion, productModel, identityCode, phpto, office,
                                period, new HttpClientListener() {

                                    @Override
                                    public void onSuccess(Response response) {
                                        // Network callbacks only post 1061 or 1062, and the
                                        // handler updates the screen.
                                        HandlerUtil.sendMessage(mHandler, 1061, response);
                                    }

                                    @Override
                                    public void onFail(Response response) {
                                        HandlerUtil.sendMessage(mHandler, 1062, response);
                                    }
                                });
                    } else {
                        // 修改单正常验签
                        ServiceApi.requestNewIdentityVerifyBluetooth(orgindata, uuid, shopType, name, cardNumber,
                                signStr, orderId, key, deviceSerialNo, deviceProductionDate, idAddress, shopName,
                                appVersion, productModel, phpto, office,
                                period, new HttpClientListener() {

                                    @Override
                                    public void onSuccess(Response response) {
                                        HandlerUtil.sendMessage(mHandler, 1061, response);
                                    }

                                    @Override
                                    public void onFail(Response response) {
                                        HandlerUtil.sendMessage(mHandler, 1062, response);
                                    }
                                });
                    }
                }
            } else if (id == R.id.verify_reauthentication_btn) {// 重新验签
                // Re-verifying leaves this screen through exit(), so the next attempt starts from
                // a fresh screen.
                exit();
            } else if (id == R.id.verify_backmain_btn) {// 返回主页
                // Shuts the SDK down, releases this screen's resources, then finishes every
                // activity held by AppManager.
                XBsdkUtil mXBsdkUtil = XBsdkUtil.getInstance(null);
                mXBsdkUtil.ExitSDK();
                exit();
                AppManager.getAppManager().finishAllActivity();
            }
        }
    };

    /**
     * Forwards each broadcast to the subclass; exceptions are printed instead of propagating out
     * of onReceive.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                onBroadCastReceive(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final int mPhotoPixelWidth = 204;
    private final int mPhotoPixelHeight = 152;
    private final int mPhotoByteWidth = 612;
    private final int mPhotoByteSize = 93078;
    /**
     * Set by 1061 once verification succeeds; from then on 1054 connection failures are ignored.
     */
    private boolean complate = false;
    /**
     * Created as a field without a looper argument, so it uses the looper of the thread that
     * constructs the activity; every worker and network callback reports here by message code.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1053:// 连接成功，自动读取。
                    if (mCurrentDeviceInfo != null) {
                        // Saved as JSON so later getDeviceInfo calls (the reconnect row, verify,
                        // error reports, server lookups) see this reader.
                        SharePreferrnceValueUtils.saveDeviceInfo(new Gson().toJson(mCurrentDeviceInfo));
                        mDevcieNameTextView.setText(mCurrentDeviceInfo.getName());
                        mDeviceAddressTextView.setText(mCurrentDeviceInfo.getAddress());
                    }
                    // readCard switches to the reading layout and starts the polling task before
                    // the spinner is hidden.
                    readCard();
                    mLoadingProgressBar.setVisibility(View.GONE);
                    isConnecting = false;
                    break;
                case 1054:// 连接失败
                    // Toasts the failure, uploads a report with code 1054 and re-enables
                    // connecting; skipped after a successful verification.
                    if (!complate) {
                        showToast(R.string.connectfail);
                        error(1054);
                        mLoadingProgressBar.setVisibility(View.GONE);
                        isConnecting = false;
                    }

                    break;
                case 1055:// 正在连接
                    showToast(R.string.connectting);
                    break;

                // Both disconnect outcomes end the screen the same way; the code only records
                // which one happened.
                case 1051:// 断开成功
                    closeProgressDialog();
                    finish();
                    System.gc();
                    break;
                case 1052:// 断开失败
                    closeProgressDialog();
                    finish();
                    System.gc();
                    break;
                case 1057:// 读取到身份证信息
                    IdentityCardInfo cardInfo = (IdentityCardInfo) msg.obj;
                    // If the card carries a YNWS or a JL code, the fields are not shown from the card.
                    // They are fetched from the server and shown on 1058. mTempCardInfo is stored
                    // first because 1058 reads YNWphoto from it and the verify button sends it.
                    if (!TextUtils.isEmpty(cardInfo.YNWSdentitycode)) {
                        mTempCardInfo = cardInfo;
                        getYNWSData(cardInfo.YNWSdentitycode);

                    } else if (!TextUtils.isEmpty(cardInfo.JLEdentitycode)) {
                        mTempCardInfo = cardInfo;
                        getJLData(cardInfo.JLEdentitycode);
                    } else {
                        // A card without either code is displayed straight from its own fields.
                        mReadcardLayout.setVisibility(View.GONE);
                        mLoadingProgressBar.setVisibility(View.GONE);
                        mTempCardInfo = cardInfo;
                        mNameTextView.setText(cardInfo.getName());
                        mSexTextView.setText(cardInfo.getSex());
                        mNationTextView.setText(cardInfo.getNation());
                        mBirthdayTextView.setText(cardInfo.getBirth());
                        mAddressTextView.setText(cardInfo.getAddress());
                        mCardNumberTextView.setText(cardInfo.getIdNo());
                        mOfficeTextView.setText(cardInfo.getPolice());
                        // The validity period is shown as start and end joined by a dash, for
                        // example "20200101-20300101".
                        String periodString = new StringBuilder().append(cardInfo.getStart()).append("-")
                                .append(cardInfo.getEnd()).toString();
                        mPeriodTextView.setText(periodString);
                        Bitmap bitmap = cardInfo.getBitmap();

                        if (bitmap != null) {
                            // Falls back to the default head picture when the card carries no
                            // photo.
                            mImageView.setImageBitmap(bitmap);
                        } else {
                            mImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_cardheader));
                        }
                    }

                    break;
                case 1056:// 读卡失败
                    // Shows the error, uploads a 1056 report and hides the spinner; the polling
                    // task itself is left running.
                    errorreason_tv.setText("读卡失败1056\n重试中..");
                    error(1056);
                    mLoadingProgressBar.setVisibility(View.GONE);
                    break;
                case 1058:// 服务器返回身份证信息
                    Response response = (Response) msg.obj;
                    Gson gson = new Gson();
                    // The server body is parsed from response.object; when it parses to null the
                    // screen is not updated.
                    JLVerifyIdentityAppResponse respinse1 = gson.fromJson(response.object, JLVerifyIdentityAppResponse.class);

                    if (respinse1 != null) {

                        Log.i(respinse1.toString());
                        Log.i(respinse1.name + "----name");
                        mReadcardLayout.setVisibility(View.GONE);
                        mLoadingProgressBar.setVisibility(View.GONE);
                        mNameTextView.setText(respinse1.name);
                        mSexTextView.setText(respinse1.gender);
                        mNationTextView.setText(respinse1.folk);
                        mBirthdayTextView.setText(respinse1.birthday);
                        mAddressTextView.setText(respinse1.address);
                        mCardNumberTextView.setText(respinse1.id);
                        mOfficeTextView.setText(respinse1.agency);
                        String periodString = new StringBuilder().append(respinse1.expireStart).append("-")
                                .append(respinse1.expireEnd).toString();
                        mPeriodTextView.setText(periodString);
                        String photo;
                        try {

                            // The photo is taken from the card, base64-decoded and passed to
                            // invswlt.Wlt2Bmp; only a result of exactly 38862 bytes is decoded and
                            // shown, and any other result clears the card bitmap.
                            photo = mTempCardInfo.YNWphoto;
                            Log.i("photo" + photo);
                            byte[] APhoto = null;
                            APhoto = invswlt.Wlt2Bmp(Base64.decode(photo, Base64.DEFAULT));
                            if (APhoto != null && APhoto.length == 38862) {

                                Bitmap bitmap = BitmapFactory.decodeByteArray(APhoto, 0, APhoto.length);
                                mImageView.setImageBitmap(bitmap);
                                mTempCardInfo.setBitmap(bitmap);

                            } else {
                                mTempCardInfo.setBitmap(null);
                                Log.i("图片无法显示");
                            }

                        } catch (Exception e) {
                            // On any exception here the default head picture is shown and the card
                            // bitmap is cleared, so the verify request carries no card photo.
                            mImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_cardheader));
                            mTempCardInfo.setBitmap(null);
                        }

                    }
                    break;
                case 1061:// 最终验签，返回数据。
                    // Marks the flow as finished so later connection failures stay silent.
                    complate = true;
                    Response response1 = (Response) msg.obj;
                    mTipsTextView.setTextColor(Color.BLUE);
                    mTipsTextView.setText(getString(R.string.verify_success));
                    mTipsTextView.setVisibility(View.VISIBLE);

                    if (response1 != null) {
                        // The result address and photo are shown only when the body parses; the
                        // tip text and the hidden button below are applied either way.
                        IdentityVerifyResponse identityVerifyResponse = getIdentityVerifyResponse(response1);
                        if (identityVerifyResponse != null) {
                            mResultAddressTextView.setVisibility(View.VISIBLE);
                            mResultLayout.setVisibility(View.VISIBLE);
                            String resultAddressText = String.format(getString(R.string.verify_resultaddress), identityVerifyResponse.getAddress());
                            final String yuyuedanOrderId = identityVerifyResponse.getOrderId();
                            Log.d("预约单", "yuyuedanOrderId" + yuyuedanOrderId, new Object[0]);
                            mResultAddressTextView.setText(resultAddressText);
                            Bitmap photoBitmap = BitmapUtils.stringtoBitmap(identityVerifyResponse.getPhoto());
                            mResultImageView.setImageBitmap(photoBitmap);
                            String photo_id = identityVerifyResponse.getPhoto_id();
                            // Waits 2000 ms so the result stays visible before the web page opens.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Intent intent = new Intent(IdentityCardActivity.this, WebActivity.class);
                                        String userName = mNameTextView.getText().toString().trim();
                                        String IDAddress = mAddressTextView.getText().toString().trim();
                                        String IDNumber = mCardNumberTextView.getText().toString().trim();
                                        String IDNumberValue = "";
                                        // The query always carries name, number, address, key 101
                                        // and photo_id, and adds orderId only when the server
                                        // returned one; for example
                                        // "userName=A&IDNumber=B&IDAddress=C&key=101&photo_id=P".
                                        if (TextUtils.isEmpty(yuyuedanOrderId)) {

                                            IDNumberValue = "userName=" + userName + "&IDNumber=" + IDNumber
                                                    + "&IDAddress=" + IDAddress + "&key=" + "101"
                                                    + "&photo_id=" + photo_id;

                                        } else {

                                            IDNumberValue = "userName=" + userName + "&IDNumber=" + IDNumber
                                                    + "&IDAddress=" + IDAddress + "&key=" + "101"
                                                    + "&orderId=" + yuyuedanOrderId + "&photo_id=" + photo_id;
                                        }

                                        Log.d("value:" + IDNumberValue);

                                        // The query is encoded with UtilEncryption and appended
                                        // after the base URL and the urldata extra.
                                        String key = UtilEncryption.encode(IDNumberValue, "YOUR_URL_ENCRYPTION_KEY");

                                        String url = Global.Web.XIAOBAI_ORDERCONFIRM_URL + urldata + key;// 提交验证信息。

                                        Log.d("url:" + url);

                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                        // Leaves this screen after WebActivity is started,
                                        // releasing the reader and the receiver.
                                        exit();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 2000);
                        }
                    }

                    // Whatever the body held, the dialog is closed and the verify button hidden,
                    // so one read is submitted at most once from this screen.
                    closeProgressDialog();
                    mVerifyBtn.setVisibility(View.GONE);

                    break;
                case 1062:// 验签失败

                    // Shows the server's description and the failure layout, whose buttons either
                    // retry through exit() or return to the main page.
                    Response photofalseResponse = (Response) msg.obj;
                    mTipsTextView.setVisibility(View.VISIBLE);
                    mTipsTextView.setText(photofalseResponse.description);
                    mVerifayFailLayout.setVisibility(View.VISIBLE);
                    closeProgressDialog();
                    mVerifyBtn.setVisibility(View.GONE);

                    break;
            }

        }
    };

    private void resetIdentityCardInfo() {
        mNameTextView.setText("");
        mSexTextView.setText("");
        mNationTextView.setText("");
        mBirthdayTextView.setText("");
        mAddressTextView.setText("");
        mCardNumberTextView.setText("");
        mOfficeTextView.setText("");
        mPeriodTextView.setText("");
        mImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_cardheader));
        mResultAddressTextView.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.GONE);
        mTipsTextView.setVisibility(View.GONE);
        mVerifyBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the read flags so a new task will poll, and swaps the scan layout for the reading
     * layout with its animation.
     */
    private void readCard() {

        isReading = true;
        isReadSuccess = false;
        mVerifayFailLayout.setVisibility(View.GONE);
        mScanLayout.setVisibility(View.GONE);
        mVerifyLayout.setVisibility(View.VISIBLE);
        mReadcardLayout.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
        if (mCurrentDeviceInfo != null) {
            String name = mCurrentDeviceInfo.getName();
            // For a current reader that passes isST710Device no polling task is started here;
            // every other reader, and only when mCurrentDeviceInfo is set, gets a new
            // ReadCardTask.
            if (!isST710Device(name)) {
                mTask = new ReadCardTask();
                mTask.execute();
            }

        }
    }

    /**
     * Connects the tapped device with the same three cases as the saved-reader row, but without
     * showing the loading spinner.
     */
    private AdapterView.OnItemClickListener createOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isConnecting) {
                    return;
                }
                // 单击ListView选项处理过程
                final BlueToothDeviceInfo info = (BlueToothDeviceInfo) parent.getItemAtPosition(position);
                // A device without a name cannot be matched against the stored model and is
                // reported as a failed connection.
                if (TextUtils.isEmpty(info.getName())) {
                    mHandler.sendEmptyMessage(1054);
                } else {
                    String model = SharePreferrnceValueUtils.getDeviceModel(IdentityCardActivity.this);
                    // Kept in a field; the upper-cased name is tested against the stored model by
                    // substring and by the prefix checks below.
                    searchModel = info.getName().toUpperCase();
                    if (searchModel.contains(model) || isSS628Device(searchModel) || isYADR001Device(searchModel) || isST710Device(searchModel) || isSUNRISEDevice(searchModel) || isKAERDevice(searchModel)) {
                        // When the tapped device has the saved reader's address, a direct blocking
                        // connect is tried before falling back to a worker.
                        BlueToothDeviceInfo deviceInfo = SharePreferrnceValueUtils.getDeviceInfo();
                        if (deviceInfo != null) {
                            String m = deviceInfo.getAddress();
                            String s = info.getAddress();
                            if (m.equalsIgnoreCase(s)) {
                                // On success readCard starts without going through 1053, so
                                // mCurrentDeviceInfo is not set to this device here.
                                boolean isSuccess = connectClient(info.getAddress());// 先进行蓝牙连接,供其他设备蓝牙连接。
                                if (isSuccess) {
                                    readCard();
                                } else {
                                    isConnecting = true;
                                    mCurrentDeviceInfo = info;
                                    mHandler.sendEmptyMessage(1055);
                                    mConnectThread = new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            boolean isOpen = connectClient(mCurrentDeviceInfo.getAddress());
                                            int code = -1;
                                            if (isOpen) {
                                                code = 1053;
                                            } else {
                                                code = 1054;
                                            }

                                            HandlerUtil.sendMessage(mHandler, code);
                                        }
                                    });
                                    mConnectThread.start();
                                }
                            } else {
                                // A different reader was saved, so the tapped one becomes current
                                // and is connected on a worker; 1053 then saves it.
                                isConnecting = true;
                                mCurrentDeviceInfo = info;
                                mHandler.sendEmptyMessage(1055);
                                mConnectThread = new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        boolean isOpen = connectClient(mCurrentDeviceInfo.getAddress());
                                        int code = -1;
                                        if (isOpen) {
                                            code = 1053;
                                        } else {
                                            code = 1054;
                                        }

                                        HandlerUtil.sendMessage(mHandler, code);
                                    }
                                });
                                mConnectThread.start();
                            }
                        } else {
                            // No reader is saved yet; the tapped one is connected on a worker and,
                            // on success, saved by 1053.
                            isConnecting = true;
                            mCurrentDeviceInfo = info;
                            mHandler.sendEmptyMessage(1055);
                            mConnectThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    boolean isOpen = connectClient(mCurrentDeviceInfo.getAddress());
                                    int code = -1;
                                    if (isOpen) {
                                        code = 1053;
                                    } else {
                                        code = 1054;
                                    }

                                    HandlerUtil.sendMessage(mHandler, code);
                                }
                            });
                            mConnectThread.start();
                        }

                    } else {
                        mHandler.sendEmptyMessage(1054);
                    }
                }
            }
        };
    }

    /**
     * True only when the stored model equals the SS628 string resource and the name starts with
     * "SS"; for example "SS-01" passes under that model and fails under any other.
     */
    private boolean isSS628Device(String searchModel) {
        String localModel = SharePreferrnceValueUtils.getDeviceModel(this);

        if (localModel.equals(getString(R.string.SS628)) && searchModel.startsWith("SS")) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isSS628Device for the YADR_001LY model and the prefix "YADR".
     */
    private boolean isYADR001Device(String searchModel) {
        String localModel = SharePreferrnceValueUtils.getDeviceModel(this);
        if (localModel.equals(getString(R.string.YADR_001LY)) && searchModel.startsWith("YADR")) {
            return true;
        }
        return false;
    }

    /**
     * Same test for the ST710 model and the prefix "ST"; readCard also uses it to skip the polling
     * task.
     */
    private boolean isST710Device(String searchModel) {
        String localModel = SharePreferrnceValueUtils.getDeviceModel(this);
        if (localModel.equals(getString(R.string.ST710)) && searchModel.startsWith("ST")) {
            return true;
        }
        return false;
    }

    /**
     * Same test for the SUNRISE model and the prefix "SR".
     */
    private boolean isSUNRISEDevice(String searchModel) {
        String localModel = SharePreferrnceValueUtils.getDeviceModel(this);
        if (localModel.equals(getString(R.string.SUNRISE)) && searchModel.startsWith("SR")) {
            return true;
        }
        return false;
    }

    /**
     * Same test for the KAER model and the prefix "KT".
     */
    private boolean isKAERDevice(String searchModel) {
        String localModel = SharePreferrnceValueUtils.getDeviceModel(this);
        if (localModel.equals(getString(R.string.KAER)) && searchModel.startsWith("KT")) {
            return true;
        }
        return false;
    }

    /**
     * 搜索完成
     */
    protected void discoverFinish() {
        // Hides only the list spinner; the list keeps the devices already found.
        mOtherDeviceProgressBar.setVisibility(View.GONE);
    }

    /**
     * 显示搜索到的蓝牙设备信息
     */
    protected void bindDeviceDatas(BlueToothDeviceInfo info) {
        // A device with the saved reader's address is not listed, since it already has its own
        // row; the method also returns when the saved reader has an empty name.
        BlueToothDeviceInfo deviceInfo = SharePreferrnceValueUtils.getDeviceInfo();
        if (deviceInfo != null && (deviceInfo.getAddress().equalsIgnoreCase(info.getAddress())
                || TextUtils.isEmpty(deviceInfo.getName()))) {
            return;
        }

        // Linear scan that skips a device already listed under the same address, ignoring case.
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            String address = info.address;
            String listedAddress = mDeviceInfoList.get(i).address;
            if (address.equalsIgnoreCase(listedAddress)) {
                return;
            }

        }

        // Only name and address are copied into a new entry, and devices without a name are
        // dropped.
        BlueToothDeviceInfo info2 = new BlueToothDeviceInfo();
        if (!TextUtils.isEmpty(info.getName())) {
            info2.setAddress(info.getAddress());
            info2.setName(info.getName());
            mDeviceInfoList.add(info2);
            mAdatper.setDatas(mDeviceInfoList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit() so the receiver, task and connection are released, and
        // returning false keeps the default back handling out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private void exit() {
        // Every step is guarded, and the finally block finishes the screen even when a cleanup
        // step throws.
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when exit()
            // runs twice or on a screen that registers none (INVS300); the read is stopped all
            // the same.
            try {
                unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Only a running read is stopped: the polling loop ends, the task is cancelled and the
            // reader is disconnected on a worker, whose 1051 or 1052 then finishes the screen
            // again.
            if ((mTask != null) && isReading) {
                isReading = false;
                isReadSuccess = true;
                mTask.cancel(true);
                stopConnect();
            }
            stopScanDevice();
            closeProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The activity is finished whatever happened above.
            finish();
            System.gc();
        }
    }

    protected void stopConnect() {
        // Disconnecting is done on its own thread; the outcome returns to mHandler as 1051 or
        // 1052.
        mDisconnectThread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isClose = disconnectClient();
                int code = -1;
                if (isClose) {
                    code = 1051;
                } else {
                    code = 1052;
                }
                HandlerUtil.sendMessage(mHandler, code);
            }
        });
        mDisconnectThread.start();
    }

    /**
     * 读取身份证信息
     */
    private class ReadCardTask extends AsyncTask<String, Integer, Boolean> {

        private IdentityCardInfo card;

        @Override
        protected Boolean doInBackground(String... params) {
            // Each pass sleeps one second, including after a card is read; cancel(true) interrupts
            // the sleep, the exception is printed, and the loop then sees isReading false.
            while (isReading) {
                try {
                    if (!isReadSuccess) {
                        card = readIdentityCard();
                        if (card != null) {
                            isReadSuccess = true;
                            // The card is posted from onProgressUpdate, which runs on the UI
                            // thread, as message 1057.
                            publishProgress(1);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (card != null) {
                return true;
            }

            return false;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only the value 1 carries a card; it is sent with code 1057.
            if (values[0] == 1) {
                HandlerUtil.sendMessage(mHandler, 1057, card);
            }
        }

    }

    /**
     * Sends the YNWS code with type "6" and relies on a saved reader, whose address fills two
     * parameters; success posts 1058 and failure toasts the server's description on the UI thread.
     */
    private void getYNWSData(String YNWSdentitycode) {
        final BlueToothDeviceInfo readerInfo = SharePreferrnceValueUtils.getDeviceInfo();
        ServiceApi.JLGetDataFromServer("6",
                mIccid,
                mOrderId,
                readerInfo.getAddress(),
                "",
                YNWSdentitycode,
                AppUtil.getCurAppVerName(getApplicationContext()),
                readerInfo.getAddress(),
                "",
                new HttpClientListener() {

                    @Override
                    public void onSuccess(Response response) {
                        HandlerUtil.sendMessage(mHandler, 1058, response);
                    }

                    @Override
                    public void onFail(final Response response) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    showToast(response.description);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Builds one report entry for a numeric error code and uploads it; totalTime is the time since
     * Global.starttime, which is then reset, so for example a start of 1000 and a current time of
     * 4500 give "3500".
     */
    protected void error(int what) {
        List<ErrorListEntity> items = new ArrayList<ErrorListEntity>();
        ErrorListEntity item = new ErrorListEntity();
        item.errorCode = "" + what;
        item.completeDescription = "蓝牙读卡错误";
        item.errorDescription = "蓝牙读卡错误" + what;
        item.identityId = Global.idcardnumber;
        final BlueToothDeviceInfo readerInfo = SharePreferrnceValueUtils.getDeviceInfo();
        if (readerInfo != null) {
            item.mac = readerInfo.getAddress();
        }
        try {
            // The login name is stored encoded; when decoding throws, a fixed text is reported in
            // its place.
            item.salerPhone = UtilEncryption.decode(SharePreferrnceValueUtils.getLoginUseName(), "YOUR_LOGIN_NAME_KEY");
        } catch (Exception e) {
            item.salerPhone = "idcardscan发生异常获取失败";
            e.printStackTrace();
        }
        item.orderId = mOrderId;
        item.shopname = getShopName();
        item.time = "" + System.currentTimeMillis();
        item.type = "cardscan";
        item.netWork = UtilPhoneParam.getTelCnpny(this);
        item.totalTime = ((System.currentTimeMillis() - Global.starttime)) + "";
        Global.starttime = System.currentTimeMillis();
        items.add(item);
        UpLoadError(items);
    }


    /**
     * Same report as error(int) but with the caller's text as both descriptions.
     */
    protected void error(int what, String error) {
        List<ErrorListEntity> items = new ArrayList<ErrorListEntity>();
        ErrorListEntity item = new ErrorListEntity();
        item.errorCode = "" + what;
        item.completeDescription = error;
        item.errorDescription = error;
        item.identityId = Global.idcardnumber;
        final BlueToothDeviceInfo readerInfo = SharePreferrnceValueUtils.getDeviceInfo();
        if (readerInfo != null) {
            item.mac = readerInfo.getAddress();
        }

        try {
            item.salerPhone = UtilEncryption.decode(SharePreferrnceValueUtils.getLoginUseName(), "YOUR_LOGIN_NAME_KEY");
        } catch (Exception e) {
            item.salerPhone = "idcardscan发生异常获取失败";
            e.printStackTrace();
        }
        item.orderId = mOrderId;
        item.shopname = getShopName();
        item.time = "" + System.currentTimeMillis();
        item.type = "cardscan";
        item.netWork = UtilPhoneParam.getTelCnpny(this);
        // The entry is already in the list, and since the list holds the same object, the
        // totalTime set below is still uploaded.
        items.add(item);
        item.totalTime = ((System.currentTimeMillis() - Global.starttime)) + "";
        Global.starttime = System.currentTimeMillis();
        UpLoadError(items);
    }

    /**
     * Same server lookup as getYNWSData but with type "5" and the JL code; the same saved reader
     * is required, and the failure toast is wrapped in an extra try.
     */
    private void getJLData(String JLEdentitycode) {

        final BlueToothDeviceInfo readerInfo = SharePreferrnceValueUtils.getDeviceInfo();

        ServiceApi.JLGetDataFromServer("5",
                mIccid,
                mOrderId,
                readerInfo.getAddress(),
                "",
                JLEdentitycode,
                AppUtil.getCurAppVerName(getApplicationContext()),
                readerInfo.getAddress(),
                "",
                new HttpClientListener() {

                    @Override
                    public void onSuccess(Response response) {
                        HandlerUtil.sendMessage(mHandler, 1058, response);
                    }

                    @Override
                    public void onFail(final Response response) {
                        try {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        showToast(response.description);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Parses response.object into IdentityVerifyResponse, returning null on any exception so the
     * 1061 case can skip the result view.
     */
    private IdentityVerifyResponse getIdentityVerifyResponse(Response response) {
        try {
            Gson gson = new Gson();
            IdentityVerifyResponse verifyResponse = gson.fromJson(response.object, IdentityVerifyResponse.class);
            return verifyResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
