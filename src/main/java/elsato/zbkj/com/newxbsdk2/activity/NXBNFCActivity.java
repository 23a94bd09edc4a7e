/*
 * Reads an ID card over NFC: the tag intent is handed to NFCReaderHelper on a background task, and
 * the JSON reply becomes an IdentityCardInfo passed to requestCheck. initReaderAndRead builds the
 * helper with mHandler and the server address and port. onResume starts reading, onPause disables
 * the helper, and onDestroy tears it down and cancels the pending task. Progress and failure
 * messages from the helper arrive on mHandler, whose callback updates errorreason_tv and calls
 * error and readNFCFail. onResume and onNewIntent use mNFCReaderHelper without a null check, so
 * initReaderAndRead must have run before either is called.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.ralvivan.model.IdentityCardZ;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import org.codehaus.jackson.map.ObjectMapper;

import elsato.zbkj.com.newxbsdk2.base.NXBReadCardByBTBaseActivity;
import elsato.zbkj.com.newxbsdk2.bean.IdentityCardInfo;
import elsato.zbkj.com.newxbsdk2.helper.NFCReaderHelper;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;

public class NXBNFCActivity extends NXBReadCardByBTBaseActivity {

    private NFCReaderHelper mNFCReaderHelper;
    /**
     * Holds only the most recent read task, so onDestroy can cancel it; each accepted NFC intent
     * replaces it.
     */
    private AsyncTask<Void, Void, String> nfcTask = null;
    /**
     * Built during field initialisation on the thread creating the activity, so the helper's
     * messages are handled on that thread's looper.
     */
    private Handler mHandler = new Handler(getCallback());


    @Override
    protected void initReaderAndRead() {
        // 初始化nfc设置
        mNFCReaderHelper = new NFCReaderHelper(this, mHandler);
        // Address and port are set right after construction, before onResume triggers any read.
        mNFCReaderHelper.setServerAddress(NXBSDKUtil.XT_SERVER_ADDRESS);
        mNFCReaderHelper.setServerPort(NXBSDKUtil.XT_SERVER_PORT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null)
            mHandler = null;
        if (mNFCReaderHelper != null) {
            mNFCReaderHelper.OnDestroy();
        }

        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so no result reaches the screen.
        if (nfcTask != null && nfcTask.isCancelled() == false) {
            nfcTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading restarts on every resume and is stopped again by disable in onPause.
        mNFCReaderHelper.read();
        NXBLog.i("NFCActivity", "read");
        errorreason_tv.setText("开始读卡,请勿移动身份证");

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNFCReaderHelper != null) {
            mNFCReaderHelper.disable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        NXBLog.i("NFCActivity", "NFC 返回调用 onNewIntent1");
        super.onNewIntent(intent);

        // Only intents the helper accepts as NFC start a read; any other intent is logged and
        // ignored.
        if (mNFCReaderHelper.isNFC(intent)) {
            NXBLog.i("NFCActivity", "返回的intent可用2");
            // Stores the read start time in the shared static NXBSDKUtil.starttime.
            NXBSDKUtil.starttime = System.currentTimeMillis();

            // Each accepted intent gets a new cached thread pool instead of AsyncTask's default
            // serial executor, so two quick taps can run reads at the same time.
            nfcTask = new NFCReadTask(this, intent).executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            NXBLog.i("NFCActivity", "返回的intent不可用3");
        }
    }

    @NonNull
    private Handler.Callback getCallback() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                NXBLog.i("NFCActivity-结果", message.arg1 + "   " + message.what + "   " + message.arg2);
                // Message codes not listed here are only logged.
                switch (message.what) {
                    // A progress update: it changes the status text only and does not end the
                    // read.
                    case 10000001:
                        errorreason_tv.setText("nfc读取中,请勿移动身份证");
                        break;

                    // Each failure code follows the same three steps: show the text, report its
                    // error code through error, then call readNFCFail.
                    case 90000008:
                        errorreason_tv.setText("读取身份证失败，请重新放置身份证。-4");
                        error(60004, "读取身份证失败，请重新放置身份证。-4");
                        readNFCFail();
                        break;
                    case 90000009:
                        errorreason_tv.setText("读取身份证失败，请重新放置身份证。-5");
                        error(60005, "读取身份证失败，请重新放置身份证。-5");
                        readNFCFail();
                        break;
                    case 90000001:
                        errorreason_tv.setText("连接服务器失败，请检查网络后重试");
                        error(60003, "连接服务器失败，请检查网络后重试");
                        readNFCFail();
                        break;
                }
                // Returning false lets the Handler go on to its own handleMessage as well.
                return false;
            }
        };
    }

    /**
     * Static, and holding the activity only through a WeakReference, so the running task does not
     * keep a destroyed activity reachable.
     */
    private static class NFCReadTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<NXBNFCActivity> cardActivityWeakReference;
        private final Intent intent;

        public NFCReadTask(NXBNFCActivity myApplication, Intent intent) {
            cardActivityWeakReference = new WeakReference<>(myApplication);
            this.intent = intent;
        }

        @Override
        protected String doInBackground(Void... params) {
            if (isCancelled()) {
                return "";
            }
            // A blocking read on the pool thread that turns the tag intent into a JSON string.
            String strCardInfo = cardActivityWeakReference.get().mNFCReaderHelper.readCardWithIntent(intent);
            NXBLog.i("NFCActivity doInBackground strCardInfo:" + strCardInfo);
            // 日志长度有限，超长时分段打印
            if (strCardInfo.length() > 4000) {
                // Splits long text into 4000-character pieces. For example, a 9500-character
                // string logs 0–4000 and 4000–8000 on the first branch and 8000–9500 on the last.
                for (int i = 0; i < strCardInfo.length(); i += 4000) {
                    if (i + 4000 < strCardInfo.length()) {
                        NXBLog.i("NFCActivity1" + i, strCardInfo.substring(i, i + 4000));
                    } else {
                        NXBLog.i("NFCActivity2" + i, strCardInfo.substring(i, strCardInfo.length()));
                    }
                }
            } else
                NXBLog.i("NFCActivity3", strCardInfo);

            return strCardInfo;
        }

        @Override
        protected void onPostExecute(String strCardInfo) {
            NXBLog.i("NFCActivity4", strCardInfo);
            if (!isCancelled()) {
                // A length of at most 2 counts as empty: for example, "{}" is rejected here with
                // code 60002.
                if (!TextUtils.isEmpty(strCardInfo) && strCardInfo.length() > 2) {
                    ObjectMapper mapper = new ObjectMapper();
                    IdentityCardZ CardInfo = null;
                    try {
                        // Jackson maps the JSON fields onto the IdentityCardZ fields read below.
                        CardInfo = mapper.readValue(strCardInfo, IdentityCardZ.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure is reported the same way as a reply that yields no card.
                        cardActivityWeakReference.get().errorreason_tv.setText("读取身份证失败，请重新放置身份证");
                        cardActivityWeakReference.get().readNFCFail();
                        return;
                    }
                    if (CardInfo != null) {
                        IdentityCardInfo idCardInfo = new IdentityCardInfo();
                        NXBLog.i(CardInfo.name);
                        NXBLog.i(CardInfo.gender);
                        NXBLog.i(CardInfo.address);
                        NXBLog.i("NFCActivity", "SignStr" + CardInfo.SignStr);
                        idCardInfo.setName(CardInfo.name);// 姓名
                        idCardInfo.setSex(CardInfo.gender);// 性别
                        idCardInfo.setAddress(CardInfo.address);// 住址
                        idCardInfo.setBirth(CardInfo.birth);// 出生日期
                        idCardInfo.setIdNo(CardInfo.cardNo);// 身份证号码
                        idCardInfo.setPolice(CardInfo.authority);// 签发机关
                        idCardInfo.setNation(CardInfo.ethnicity);// 民族
                        idCardInfo.setSignStr(CardInfo.SignStr); // 签字字段
                        // Fixed to "1" for every card read through this screen.
                        idCardInfo.shopType = "1";
                        // A period such as "A-B" gives start "A" and end "B"; without a dash,
                        // start and end stay unset, and any pieces after the second are dropped.
                        String[] split = CardInfo.period.split("-");// 证件有效期
                        if (split.length > 1) {
                            idCardInfo.setStart(split[0]); // 有效期开始时间
                            idCardInfo.setEnd(split[1]); // 有效期结束时间
                        }
                        byte[] byteImg = CardInfo.avatar;
                        // decodeByteArray returns null for bytes it cannot decode; the card is
                        // then passed on without a photo.
                        Bitmap img = BitmapFactory.decodeByteArray(byteImg, 0, byteImg.length); // 身份证头像
                        if (img != null)
                            idCardInfo.setBitmap(img);
                        cardActivityWeakReference.get().requestCheck(idCardInfo);
                    } else {
                        // Unlike the empty-reply branch below, this path does not call error with
                        // a code.
                        cardActivityWeakReference.get().errorreason_tv.setText("读取身份证失败，请重新放置身份证");
                        cardActivityWeakReference.get().readNFCFail();
                    }
                } else {
                    cardActivityWeakReference.get().errorreason_tv.setText("读取身份证失败，请重新放置身份证。-2");
                    cardActivityWeakReference.get().error(60002, "读取身份证失败，请重新放置身份证。-2");
                    cardActivityWeakReference.get().readNFCFail();

                }
                super.onPostExecute(strCardInfo);
            }
        }
    }
}
