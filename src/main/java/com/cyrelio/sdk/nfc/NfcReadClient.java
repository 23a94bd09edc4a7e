/*
 * Reads identity cards over NFC type B through the shared read-client base class, kept as a single
 * instance by getInstance(). An activity calls enableDispatch() so NfcB tags are delivered to it,
 * then passes the resulting intent to readCardWithIntent(). That method connects the tag, readies
 * the read in notifyPreExecute() and calls notifyResult() with the current result.
 * doInBackground() exchanges commands with the card. Each reply's handleDataWithCB() code decides
 * whether to resend, keep the tag alive with NfcTagReconnectTask, or run the commands in nCmdArr.
 * Failures end in readResult(209, null), and returnData() closes the tag before the result is
 * passed on.
 */
package com.cyrelio.sdk.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.NfcB;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.KaerReadClient;
import com.cyrelio.sdk.utils.Base64;
import com.cyrelio.sdk.utils.ByteUtils;
import com.cyrelio.sdk.utils.LogUtils;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;

public class NfcReadClient extends KaerReadClient {
    private static NfcReadClient instance;
    /**
     * Card connection shared by doInBackground(), NfcTagReconnectTask and returnData(); set from
     * each new intent and cleared when the client status check fails.
     */
    NfcB tag;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    /**
     * When true, sendCommand() appends one zero byte to every tag response.
     */
    private boolean needsPadding;
    /**
     * True while the reconnect task should keep reviving the tag; cleared at the start of each
     * exchange and by removeCallbacks().
     */
    boolean reconnecting;
    private IntentFilter techFilter =
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
    private IntentFilter[] techFilters = new IntentFilter[]{
            techFilter
    };
    /**
     * Only tags exposing NfcB are dispatched to the activity.
     */
    private String[][] techLists = new String[][]{new String[]{NfcB.class.getName()}};
    private boolean tagNeedReconnect = true;
    Runnable reconnectTask = new NfcTagReconnectTask(this);


    private NfcReadClient() {
    }

    /**
     * 判断Nfc是否可用
     */
    public boolean checkNfcEnable(Context context) {
        // Also refreshes the cached adapter that enableDispatch() and disableDispatch() use right
        // after calling this.
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null) {
            return false;
        } else if (nfcAdapter.isEnabled())
            return true;
        return false;
    }

    protected int checkConAvailable() {
        return 240;
    }

    /**
     * 可以在指定账号情况下，设置服务器ip和服务器端口
     */
    public int connectServer(Context context, String server, int port,
                             String uid, String passwd, boolean ssl) {
        account = uid;
        password = passwd;
        // Credentials are stored on the base class before it is initialised with the singleton
        // instance.
        return super.init(instance, context, server, port, uid, passwd, ssl);
    }

    /**
     * 以URL的形式加载服务器信息例如 http://203.0.113.10:30019
     */
    public int connectServer(Context context, String url, String uid,
                             String passwd) {
        // An empty or null URL returns code 8 before parsing; URI.getPort() gives -1 when the URL
        // has no explicit port.
        if (TextUtils.isEmpty(url)) {
            return 8;
        }
        URI uri = URI.create(url);
        String ip = uri.getHost();
        int port = uri.getPort();
        boolean ssl = uri.getScheme().equalsIgnoreCase("");

        return connectServer(context, ip, port, uid, passwd, ssl);
    }

    public int init(Context context, String serverIp, int port, String uid,
                    String passwd) {
        // Defaults to SSL enabled.
        return init(context, serverIp, port, uid, passwd, true);
    }

    public int init(Context context, String server, int port, String uid,
                    String passwd, boolean ssl) {
        return connectServer(context, server, port, uid, passwd, ssl);
    }

    /* 获得实例 */
    public static NfcReadClient getInstance() {
        if (instance == null)
            instance = new NfcReadClient();

        return instance;
    }

    public boolean disableDispatch(Context context) {
        boolean r = checkNfcEnable(context);
        if (r) {
            // The context must be the Activity that enabled dispatch; readFlag is cleared even
            // when NFC is unavailable.
            nfcAdapter.disableForegroundDispatch((Activity) context);
        }
        readFlag = false;
        return r;
    }

    public boolean enableDispatch(Context context) {
        boolean r = checkNfcEnable(context);

        // Tag intents are routed back to this same activity class with SINGLE_TOP, so a running
        // activity receives them in onNewIntent instead of being started again.
        pendingIntent = PendingIntent.getActivity(
                context, 0, new Intent(context,
                        context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        if (r) {
            nfcAdapter.enableForegroundDispatch((Activity) context, pendingIntent, techFilters, techLists);
        }
        return r;
    }


    protected String getReaderMac() {
        // Uses the telephony device ID as the reader identifier.
        return ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    protected int getReaderType() {
        return 30;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrelio.sdk.KaerReadClient#getReaderVersion()
     */
    protected String getReaderVersion() {
        return context != null ? context.getPackageName() : "";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrelio.sdk.KaerReadClient#getSoftVersion()
     */
    protected String getSoftVersion() {
        return "Android_5.7.9";
    }


    @Override
    protected void doInBackground(byte[] data) {
        byte[] result;
        try {
            int ret;
            // do/while(false) lets any break skip the remaining steps and reach the return; only
            // an exception falls through to the final readResult(209, null).
            reconnecting = false;
            do {
                result = sendCommand(data);
                if (result != null) {
                    // The code from handleDataWithCB() picks the next step. On 3, one empty
                    // command is sent and its reply handled. On 5, the same happens and, unless
                    // reconnection is off, NfcTagReconnectTask is scheduled 60 ms later. On 7,
                    // nCmdArr is run.
                    ret = handleDataWithCB(getCommandB(result), result);
                    if (ret == 3) {
                        result = sendCommand(new byte[]{});
                        ret = handleDataWithCB(getCommandB(result), result);
                    } else if (ret == 5) {
                        result = sendCommand(new byte[]{});
                        ret = handleDataWithCB(getCommandB(result), result);
                        reconnecting = true;
                        if (tagNeedReconnect) {
                            getHanlder().postDelayed(reconnectTask, 60);
                        }
                    } else if (ret == 7) {
                        // 业务开始处理
                        removeCallbacks();

                        // Only a reply equal to cmd_correct continues; otherwise the method
                        // returns without reporting an error here.
                        if (!Arrays.equals(cmd_correct, result)) {
                            break;
                        }
                        for (int i = 0; i < nCmdArr.length; i++) {
                            result = sendCommand(Base64.decode(nCmdArr[i]));

                            byte[] cmd = Base64.decode(nCmdArr[i]);
                            // For commands starting 0x80 0xB0 the reply must be the last command
                            // byte plus 3 bytes long, so a last byte of 0x20 expects 35 bytes; a
                            // mismatch resends once, and a second mismatch reports 209 and leaves
                            // the loop.
                            if (cmd[0] == (byte) 0x80 && cmd[1] == (byte) 0xB0) {
                                int length = cmd[cmd.length - 1] + 3;
                                if (length != result.length) {
                                    // 重复读一次
                                    result = sendCommand(cmd);
                                    LogUtils.w("\u91cd\u590d\u4e00\u6b21\u547d\u4ee4");
                                    if (length != result.length) {
                                        LogUtils.e("\u7b2c\u4e8c\u6b21\u6570\u636e\u4e0d\u6b63\u786e");
                                        readResult(209, null);
                                        break;
                                    }
                                }
                            }
                            ret = handleDataWithCB(getCommandB(result), result);

                            // A return of 7 plus the command count ends the sequence; with 5
                            // commands in nCmdArr that is 12.
                            if (ret == 7 + nCmdArr.length) {
                                break;// 结束处理
                            }
                        }
                    }
                }
            } while (false);
            return;
        } catch (TagLostException e) {
            e.printStackTrace();
            LogUtils.e("lost tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        readResult(209, null);
    }

    /**
     * 向NFC标签发送命令并返回响应数据
     */
    private byte[] sendCommand(byte[] cmdstr) throws IOException {
        byte[] response = null;
        LogUtils.i("cmd " + ByteUtils.formatData(cmdstr));
        // Transceive failures such as TagLostException propagate to doInBackground(), which
        // reports 209.
        response = tag.transceive(cmdstr);
        LogUtils.i("result " + ByteUtils.formatData(response));

        if (response != null && needsPadding) {
            // The copy leaves the new last byte zero, so a reply 90 00 becomes 90 00 00.
            byte[] padded = new byte[response.length + 1];
            System.arraycopy(response, 0, padded, 0, response.length);
            response = padded;
        }
        return response;
    }

    /**
     * 从NFC的Intent中读取用户身份证信息
     */
    public IDCardItem readCardWithIntent(Intent intent) {

        String manufacturer = android.os.Build.MANUFACTURER;
        String display = android.os.Build.DISPLAY;
        if (display == null) {
            display = "";
        }
        // The device manufacturer decides whether replies are padded and whether the tag is kept
        // alive by reconnecting; setTagNeedReconnect() can override the latter afterwards.
        needsPadding = "Centerm".equals(manufacturer) || "basewin".equals(manufacturer);
        tagNeedReconnect = !("Centerm".equals(manufacturer) || "weipass".equals(manufacturer) || "basewin".equals(manufacturer) || display.startsWith(""));
        // Cleared so a result from an earlier card is not returned for this intent.
        retIDCard = null;
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            Tag mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String tagTech = Arrays.asList(mTag.getTechList()).contains(
                    "android.nfc.tech.NfcB") ? NfcB.class.getName() : null;

            // 211 marks a tag without NfcB, but the flow continues; NfcB.get() then yields null
            // and notifyPreExecute() replaces 211 with its own non-zero code.
            if (tagTech == null) {
                retIDCard = new IDCardItem(211);
            }
            tag = NfcB.get(mTag);

            int result = notifyPreExecute();
            if (result != 0) {
                retIDCard = new IDCardItem(result);
            }
            // retIDCard is now the placeholder code 2 after a successful start, or the error code
            // set above.
            notifyResult(retIDCard);
            LogUtils.i("readCardWithIntent notifyResult end");
        } else {
            // Any other intent action yields 210.
            retIDCard = new IDCardItem(210);
        }
        return retIDCard;
    }

    /**
     * 设置是否需要重连
     */
    public void setTagNeedReconnect(boolean isNeed) {
        this.tagNeedReconnect = isNeed;
    }

    protected void returnData(IDCardItem fcb) {

        // Closes the tag, when still connected, before the base class receives the result.
        if (tag != null && tag.isConnected()) {
            try {
                LogUtils.w("mTag.close()");
                tag.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.returnData(fcb);
    }


    private int notifyPreExecute() {
        // A non-zero status is returned unchanged and drops the tag.
        int result = checkReadClientStatus();
        if (result != 0) {
            LogUtils.i("checkReadClientStatus " + result);
            tag = null;
            return result;
        }

        if (tag != null) {
            try {
                // After a successful connect the terminal ID is requested, the result is preset to
                // code 2, launchLatch() is called and 0 is returned; a failed or throwing connect
                // falls through to 213.
                tag.connect();
                if (tag.isConnected()) {
                    clientGetTerminalID();
                    retIDCard = new IDCardItem(2);
                    launchLatch();
                    return result;
                }
            } catch (Exception e) {
                LogUtils.e("readCert connect tag exception", e);
                e.printStackTrace();
            }
        }
        return 213;
    }


    /**
     * 移除重连任务
     */
    public void removeCallbacks() {
        try {
            // Cancels any pending reconnect run and stops further ones from rescheduling
            // themselves.
            getHanlder().removeCallbacks(reconnectTask);
            reconnecting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
