/*
 * Reads an identity card through a Bluetooth reader library and turns the result into an
 * IdentityCardInfo for requestCheck. initReaderAndRead builds the reader with a MyHandler and the
 * server settings, then calls readCard. readCard registers the device by address on a new thread
 * and, once registered, starts ReadIdentityCardTask, whose onPostExecute parses the returned JSON
 * on the UI thread. The isconn flag is shared by readCard and the task: an empty or too-short
 * result clears it, so the next attempt registers the device again. Status codes the reader sends
 * to MyHandler drive the failure screen and a retry button that calls readCard again.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.com.ralvivan.mediator.BluetoothReader;
import cn.com.ralvivan.model.IdentityCardZ;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import org.codehaus.jackson.map.ObjectMapper;

import elsato.zbkj.com.newxbsdk2.base.NXBReadCardByBTBaseActivity;
import elsato.zbkj.com.newxbsdk2.bean.IdentityCardInfo;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;

/**
 * des: 信通的识别
 */
public class NXBXinTongActivity extends NXBReadCardByBTBaseActivity {
    /**
     * Created in initReaderAndRead and used by readCard for registration, by the task for the
     * synchronous read, and by the task's failure branch, which unregisters it.
     */
    private BluetoothReader mReader;//信通读卡信体
    /**
     * Written on the worker thread in readCard from registerBlueCard and cleared in onPostExecute
     * after an empty or short result; while it is true, a retry skips registration and goes
     * straight to reading.
     */
    private boolean isconn;//是否连接上蓝牙
    /**
     * Holds the most recently started ReadIdentityCardTask; each readCard call that finds the
     * device registered replaces it with a new task.
     */
    private AsyncTask<Void, Void, String> task;//连接设备

    /**
     * 初始化读卡器
     */
    @Override
    protected void initReaderAndRead() {
        // The handler keeps only a weak reference to this activity and receives the reader's
        // status codes; the server address and port are set before readCard, so the first read
        // already has them.
        mReader = new BluetoothReader(new MyHandler(this), this);
        mReader.setServerAddress(NXBSDKUtil.XT_SERVER_ADDRESS);//系统给的注册身份证信息的服务器IP地址；
        mReader.setServerPort(NXBSDKUtil.XT_SERVER_PORT);//系统给的注册身份证信息的服务器端口号；
        readCard();
    }

    /**
     * 管程读卡
     */
    @Override
    protected void readCard() {
        // The base class step runs first, then registration and reading run on a new thread
        // instead of the caller's thread.
        super.readCard();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Registration is tried only when no earlier attempt left isconn true, so a retry
                // after a parse exception reuses the existing registration.
                if (!isconn)
                    isconn = mReader.registerBlueCard(address);//蓝牙设备MAC地址

                NXBLog.i("蓝牙连接结果2" + isconn);
                if (isconn) {
                    // Each successful registration starts a new task on a newly created cached
                    // thread pool; doInBackground reads the card and onPostExecute handles the
                    // resulting string.
                    task = new ReadIdentityCardTask(NXBXinTongActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
                } else {
                    // Code 90000002 is reported from this worker thread, while the failure screen
                    // below is posted to the UI thread because it changes views.
                    error(90000002, "蓝牙连接失败");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            readFail(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry listener disables and hides the retry button
                                    // before calling readCard again, so a second tap cannot start
                                    // another attempt while this one runs.
                                    readagain.setEnabled(false);
                                    readagain.setVisibility(View.GONE);
                                    readCard();
                                }
                            });
                            errorreason_tv.setText("连接失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 回调结果
     */
    private static class ReadIdentityCardTask extends AsyncTask<Void, Void, String> {
        /**
         * Weak reference so the task does not hold the activity; both doInBackground and
         * onPostExecute reach the reader and views through it.
         */
        private final WeakReference<NXBXinTongActivity> cardActivityWeakReference;
        private IdentityCardInfo cardInfo = null;        //身份证信息

        ReadIdentityCardTask(NXBXinTongActivity activity) {
            cardActivityWeakReference = new WeakReference<>(activity);
        }

        /**
         * Runs on a pool thread and returns exactly what the reader's synchronous read gives,
         * which onPostExecute receives as cardInfoStr.
         */
        @Override
        protected String doInBackground(Void... params) {
            return cardActivityWeakReference.get().mReader.readCard_Sync();
        }

        @Override
        protected void onPostExecute(String cardInfoStr) {
            try {
                NXBLog.i("蓝牙" + "cardInfoStr" + cardInfoStr);
                // Strings of two characters or fewer count as no card, for example an empty value
                // or "{}", and take the failure branch; longer strings are parsed as JSON into
                // IdentityCardZ with Jackson.
                if (!TextUtils.isEmpty(cardInfoStr) && cardInfoStr.length() > 2) {
                    ObjectMapper mapper = new ObjectMapper();
                    //信通解析
                    cardInfo = new IdentityCardInfo();
                    IdentityCardZ identityCard = mapper.readValue(cardInfoStr, IdentityCardZ.class);
                    cardInfo.setName(identityCard.name);
                    cardInfo.setSex(identityCard.gender);
                    cardInfo.setAddress(identityCard.address);
                    cardInfo.setBirth(identityCard.birth);
                    cardInfo.setIdNo(identityCard.cardNo);
                    cardInfo.setPolice(identityCard.authority);
                    cardInfo.setNation(identityCard.ethnicity);
                    cardInfo.setUuid(identityCard.Uuid);
                    cardInfo.setTimeTag(identityCard.TimeTag);
                    cardInfo.setSignStr(identityCard.SignStr);
                    // This path always sets shopType to "1"; the other reader activity sets "6".
                    cardInfo.shopType = "1";
                    //有效期后期拆分
                    String[] periods = identityCard.period.split("-");
                    // The period is split on '-': "20100101-20300101" gives start 20100101 and end
                    // 20300101, while a value with no '-' gives one element, so start and end stay
                    // unset.
                    if (periods.length > 1) {
                        cardInfo.setStart(periods[0]);
                        cardInfo.setEnd(periods[1]);
                    }
                    //头像
                    Bitmap bitmap = BitmapFactory.decodeByteArray(identityCard.avatar, 0, identityCard.avatar.length);
                    // decodeByteArray returns null for bytes it cannot decode, and then the card
                    // info keeps no bitmap.
                    if (bitmap != null) {
                        cardInfo.setBitmap(bitmap);
                    }
                    // Only a fully parsed card reaches requestCheck; any parse exception goes to
                    // the catch block instead.
                    cardActivityWeakReference.get().requestCheck(cardInfo);
                } else {
                    cardActivityWeakReference.get().readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardActivityWeakReference.get().readagain.setEnabled(false);
                            cardActivityWeakReference.get().readagain.setVisibility(View.GONE);
                            cardActivityWeakReference.get().readCard();
                        }
                    });
                    // On an empty or short result the reader is unregistered and isconn is
                    // cleared, so the retry registers the device anew; the exception branch below
                    // leaves isconn unchanged.
                    cardActivityWeakReference.get().mReader.unRegisterBlueCard();
                    cardActivityWeakReference.get().isconn = false;
                    cardActivityWeakReference.get().errorreason_tv.setText("蓝牙设备读取证件失败，请重试-1");
                }
            } catch (Exception e) {
                // Any exception while parsing is printed and the read is shown as failed with a
                // retry button.
                e.printStackTrace();
                cardActivityWeakReference.get().readFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardActivityWeakReference.get().readagain.setEnabled(false);
                        cardActivityWeakReference.get().readagain.setVisibility(View.GONE);
                        cardActivityWeakReference.get().readCard();
                    }
                });
                cardActivityWeakReference.get().errorreason_tv.setText("蓝牙设备读取证件失败，请重试");
            }
            super.onPostExecute(cardInfoStr);
        }
    }

    /**
     * 错误给出提示
     */
    private static class MyHandler extends Handler {
        /**
         * Weak reference so a pending message does not keep the activity reachable through this
         * handler.
         */
        private final WeakReference<NXBXinTongActivity> cardActivityWeakReference;

        public MyHandler(NXBXinTongActivity activity) {
            cardActivityWeakReference = new WeakReference<>(activity);
        }

        /**
         * Each failure code shows the retry screen and passes the same text it shows to error,
         * together with the code; other codes are only logged.
         */
        @Override
        public void handleMessage(Message msg) {
            NXBLog.i("蓝牙" + "msg.what" + msg.what);
            switch (msg.what) {
                // 90000001 shows and reports the server-connection message.
                case 90000001:
                    cardActivityWeakReference.get().readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardActivityWeakReference.get().readagain.setEnabled(false);
                            cardActivityWeakReference.get().readagain.setVisibility(View.GONE);
                            cardActivityWeakReference.get().readCard();
                        }
                    });
                    cardActivityWeakReference.get().errorreason_tv.setText("连接服务器失败，请检查网络后重试");
                    cardActivityWeakReference.get().error(msg.what, "连接服务器失败，请检查网络后重试");
                    break;
                case 90000008:
                    cardActivityWeakReference.get().readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardActivityWeakReference.get().readagain.setEnabled(false);
                            cardActivityWeakReference.get().readagain.setVisibility(View.GONE);
                            cardActivityWeakReference.get().readCard();
                        }
                    });
                    // 90000008 appends the code to the message, so the text ends in 90000008,
                    // while 90000009 below shows the same message without the code.
                    cardActivityWeakReference.get().errorreason_tv.setText("蓝牙设备读取证件失败，请重试" + msg.what);
                    cardActivityWeakReference.get().error(msg.what, "蓝牙设备读取证件失败，请重试" + msg.what);
                    break;
                case 90000009:
                    cardActivityWeakReference.get().readFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardActivityWeakReference.get().readagain.setEnabled(false);
                            cardActivityWeakReference.get().readagain.setVisibility(View.GONE);
                            cardActivityWeakReference.get().readCard();
                        }
                    });
                    cardActivityWeakReference.get().errorreason_tv.setText("蓝牙设备读取证件失败，请重试");
                    cardActivityWeakReference.get().error(msg.what, "蓝牙设备读取证件失败，请重试");
                    break;
                // 10000001 only updates the status text and then reaches default, which just
                // breaks, so no failure screen is shown.
                case 10000001:
                    cardActivityWeakReference.get().errorreason_tv.setText("正在读卡中..");
                default:
                    break;
            }
        }
    }
}
