/*
 * Drives a Bluetooth identity-card reader: connectBt opens the link, and each public read method
 * then sends one framed command and reads the reply. A frame is a fixed five-byte header, a
 * two-byte big-endian length, a two-byte command code, the payload and an XOR checksum. The reply
 * is read either in one piece or as a seven-byte header followed by a body sized from its length
 * field. The two private send methods store the parsed reply in the static returnvalue map, and
 * the caller reads it from there right away. Card text is cut at fixed offsets, decoded as
 * UTF-16LE and turned into a label string or an XML fragment. A broadcast receiver forwards ACL
 * connect and disconnect events to an optional callback.
 */
package com.brilavex;

import ToBmp.Wlt;

import com.Evtator.iDRCtLib.IClientCallBack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * Fields marked static (ioFile, tmpStr, sendBuff, returnvalue, lxTable) are shared by every
 * instance, so a second client replaces or overwrites what the first one left there.
 */
public class BtReaderClient {
    // ----------------------------------------------------------------------------------------- 全局变量
    private static int maxRecvBuffLen = 6144;

    // ----------------------------------------------------------------------------------------- 变量定义
    private Context context; // 被调用的context
    /**
     * Kept so that Destroy can unregister the receiver on the same Activity that registered it in
     * the constructor.
     */
    private Activity This;

    /**
     * Assigned only in connectBt, and the send methods call it without checking it, so connectBt
     * has to run before any command is sent.
     */
    private Communication cc;// 读卡器端口对象
    /**
     * Set to true in the constructor, right after the Files object is created and before the
     * receiver is registered.
     */
    private boolean bInit = false;// 初始化是否成功
    /**
     * Static, so each new client replaces the Files object seen by all instances.
     */
    private static Files ioFile; // IO操作类

    private byte[] pNo = new byte[32];
    public byte[] samid = new byte[8]; // SAMID
    /**
     * Follows the link state: connectBt sets it, and any IOException while sending or receiving
     * sets it back to false.
     */
    public boolean bShellOk = false;// 是否通讯成功
    public byte[] wzTxt = new byte[256]; // 身份信息字节数组
    /**
     * Static. GetCardInfoBytes writes a MakeCode result here and GetPic reads it back through
     * GetTmpStr, so GetPic only gets a non-empty value after GetCardInfoBytes has succeeded at
     * least once.
     */
    public static String tmpStr = ""; // 照片解码用的临时串
    /**
     * gRq and gBh feed GetSID(long, long) in GetPicByBuff and GetCardInfoBytes; intToByte keeps
     * only the low 32 bits of each.
     */
    public long gRq = 0;// 日期
    public long gBh = 0;// 编号

    private static byte[] sendBuff = new byte[1024]; // 通讯缓冲区
    /**
     * The send methods write returnFlag, recvBuffLen and recvData here, and the caller reads them
     * right after the send returns. Any later exchange, from any instance, replaces the entries.
     * An exchange that returns before storing leaves the previous entries in place.
     */
    private static HashMap<String, Object> returnvalue = new HashMap<String, Object>(); // 返回数据hashmap

    /**
     * Seven rows of eight indexes. Each row is a permutation of 0 to 7 ending in 7. MakeCode picks
     * a row by seconds % 7 and uses only the first seven entries, so index 7 is never selected.
     */
    private static byte[][] lxTable = {{1, 2, 4, 3, 6, 5, 0, 7}, {4, 2, 1, 6, 5, 0, 3, 7},
            {2, 5, 4, 6, 0, 3, 1, 7}, {5, 1, 0, 4, 2, 6, 3, 7}, {3, 5, 1, 0, 6, 2, 4, 7},
            {5, 0, 2, 3, 4, 6, 1, 7}, {6, 3, 5, 2, 1, 4, 0, 7}};// 私钥位置索引表

    /**
     * True only once registerReceiver has returned in the constructor; Destroy checks it so that
     * unregisterReceiver runs at most once.
     */
    public boolean bHaveRegReceiver = false;

    private String gparam = "111111111111111111111111";
    private byte[] mac = new byte[6];
    private byte[] ssn = new byte[16];
    /**
     * Set by sendCmdChinaTelecom from the six bytes after the reply header for commands 3, 0x0e
     * and 0x11. createTotalinfoXML reads this field directly, whatever mac argument it is given.
     */
    private String strMac = "";
    /**
     * GettStr replaces this with the hex text of a reply; otherwise it keeps its initial text.
     */
    public String tStr = "1EAA86638D60E1951EC51581F3AF3A15";
    /**
     * readCert sets this from whether readDevVersion failed, and uses it to choose reader command
     * 3 (true) or 0x0e (false).
     */
    private boolean oldDevice = false;
    /**
     * Holds the map returned by each receive call. GetDataFromHash and GetBytesFromHash read it
     * with the same keys as returnvalue. It is cleared before every receive.
     */
    private HashMap<String, Object> hashData = new HashMap<String, Object>(); // 读取id2返回信息

    private BluetoothDevice mDevice;
    /**
     * May be null, because setCallBack is optional; the receiver checks it before each call.
     */
    private IClientCallBack mBtStateCallback;

    // ------------------------------------------------------------------------------------- 读卡器连接状态接收
    private BroadcastReceiver connectDevices = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The IntentFilter built in the constructor limits action to the two ACL actions, so
            // it is never null here.
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED))
            {
                Log.w("ComShell", "BroadcastReceiver ACTION_ACL_CONNECTED ");
                if (mBtStateCallback != null)
                {
                    // true means connected; the disconnect branch below passes false.
                    mBtStateCallback.onBtState(true);
                }
            }
            else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
            {
                Log.w("ComShell", "BroadcastReceiver ACTION_ACL_DISCONNECTED ");
                if (mBtStateCallback != null)
                {
                    mBtStateCallback.onBtState(false);
                }
            }
        }
    };

    // ------------------------------------------------------------------------------------------- Class Construction
    public BtReaderClient(Activity thisActivity) {
        // The Activity is used for registering and unregistering the receiver. Its application
        // context is used for Files and the files-directory path.
        This = thisActivity;
        context = This.getApplicationContext();

        // If any step throws, the later steps are skipped. For example, a failing Files
        // constructor leaves the receiver unregistered and bHaveRegReceiver false, so Destroy then
        // does nothing.
        try {
            ioFile = new Files(context);
            bInit = true;
            // Any callback is installed later through setCallBack.
            mBtStateCallback = null;

            IntentFilter ft = new IntentFilter();
            ft.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            ft.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            This.registerReceiver(connectDevices, ft);
            // Set only after registration returns, because unregisterReceiver throws
            // IllegalArgumentException for a receiver that was never registered.
            bHaveRegReceiver = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ----------------------------------------------------------------------------------------------------- 连接蓝牙
    public boolean connectBt(String mac)
    {

        // The result is the bCcOk flag of the newly built object. If the constructor throws, cc
        // keeps the earlier object, which disconnectBt has already been asked to destroy, and
        // false is returned.
        try {

            // The previous link is closed before a new one opens.
            disconnectBt();
            cc = new Communication(mac);

            bShellOk = cc.bCcOk;

        } catch (IOException e) {
            bShellOk = false;
            disconnectBt();
            e.printStackTrace();
        }

        return bShellOk;
    }
    /**
     * The parameter name cc hides the link field; only the callback field is assigned.
     */
    public void setCallBack(IClientCallBack cc){
        mBtStateCallback = cc;
    }
    /**
     * Unregisters the ACL receiver only and leaves the Bluetooth link alone; disconnectBt must be
     * called separately to close it.
     */
    public void Destroy() {
        if (bHaveRegReceiver) {
            bHaveRegReceiver = false;
            This.unregisterReceiver(connectDevices);

        }
    }
    // ----------------------------------------------------------------------------------------------------- 断开蓝牙
    public boolean disconnectBt() {
        if (cc != null) {
            cc.Destroy();
        }

        return true;
    }

    // ----------------------------------------------------------------------------------------------------- 获取回话密钥

    private String Gettmp() {
        String strTmp = "";
        byte[] buffer = new byte[1024];
        HashMap<String, Object> hashValues = new HashMap<String, Object>();

        try {
            Thread.sleep(100); // 暂停100毫秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A 26-byte reply is read in one piece because 26 is below 1000. After the 9-byte header
        // and 1-byte checksum are removed, 26 - 10 = 16 data bytes remain, and those 16 are
        // formatted below.
        int retValue = sendCmdChinaTelecom(0x0b, buffer, 0, 5000, 26);
        if (retValue == 0) {
            // For this command sendCmdChinaTelecom returns returnFlag itself, so a zero retValue
            // already means a zero flag. The value is parsed through String.valueOf because the
            // map holds it as a boxed Integer.
            if (Integer.parseInt(String.valueOf(returnvalue.get("returnFlag"))) == 0) {
                strTmp = Util.toHexStringNoSpace(GetDataFromHash(returnvalue), 16);
            }
        }
        return strTmp;
    }

    /**
     * Same exchange as Gettmp with command 0x0a. tStr is replaced only when the exchange returns
     * 0; otherwise the earlier tStr is returned.
     */
    private String GettStr() {
        byte[] buffer = new byte[1024];
        HashMap<String, Object> hashValues = new HashMap<String, Object>();

        try {
            Thread.sleep(100); // 暂停100毫秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int retValue = sendCmdChinaTelecom(0x0a, buffer, 0, 5000, 26);
        if (retValue == 0) {
            tStr = Util.toHexStringNoSpace(GetDataFromHash(returnvalue), 16);
        }
        return tStr;
    }

    // ----------------------------------------------------------------------------------------------------- 更新密钥
    private HashMap<String, Object> updateKey(String inDataStr) {
        HashMap<String, Object> hashValues = new HashMap<String, Object>();

        // The hex text is halved to bytes and then eight is subtracted. For example, 48 hex
        // characters give 24 bytes and a dataLen of 16. Fewer than 16 characters give a negative
        // length and the error map below.
        int dataLen = inDataStr.length() / 2 - 8;

        Log.w("ComShell", "updateKey dataLen is:" + dataLen);

        if (dataLen < 0) {
            hashValues.put("resultFlag", -1);
            hashValues.put("errorMsg", "Key不能为空");
            return hashValues;
        }
        byte[] pData = new byte[dataLen];

        byte[] byte_in = Util.hexStringToBytes(inDataStr);

        // Only the first dataLen decoded bytes go out as payload, so the last eight decoded bytes
        // are never sent. The expected 10 bytes are exactly a header plus checksum with no data.
        int retValue = sendCmdChinaTelecom(0x02, byte_in, dataLen, 5000, 10);
        if (retValue == 0) {
            if (Integer.parseInt(String.valueOf(returnvalue.get("returnFlag"))) == 0) {
                hashValues.put("resultFlag", 0);
                hashValues.put("errorMsg", "");
            } else {
                hashValues.put("resultFlag", -1);
                hashValues.put("errorMsg", "更新密钥失败");
            }
        } else {
            hashValues.put("resultFlag", -1);
            hashValues.put("errorMsg", "更新密钥失败");
        }
        return hashValues;
    }

    // ----------------------------------------------------------------------------------------------------- 发送指令
    /*****************************************************
     * 发送指令
     ******************************************************/
    private int sendCmdChinaTelecom(int telcomcmd, byte[] cmdSend, int sendLen, int timeOut, int expectedLen) {
        int nRecvLen = 0;
        int returnFlag = 0;
        byte[] sSend = new byte[256];
        byte[] sRecv = new byte[6144];
        byte[] temp__ = new byte[6144];
        byte[] sLen__ = new byte[maxRecvBuffLen];

        // The length field counts the two command-code bytes plus the payload, not the header or
        // the checksum.
        int l_sLen = sendLen + 2;
        sSend[0] = 0x53;
        sSend[1] = 0x44;
        sSend[2] = 0x73;
        sSend[3] = 0x45;
        sSend[4] = 0x73;
        // Big-endian: a length of 258 is written as 0x01 then 0x02.
        sSend[5] = (byte) (l_sLen / 256);
        sSend[6] = (byte) (l_sLen % 256);
        sSend[7] = (byte) ((telcomcmd >> 8) & 0xff);
        sSend[8] = (byte) (telcomcmd & 0xff);
        if (sendLen > 0) {
            System.arraycopy(cmdSend, 0, sSend, 9, sendLen);
        }

        byte crc = 0;
        // XOR over the length bytes, the command bytes and the payload, that is, everything after
        // the fixed header. With no payload and command 0x0b this is 00^02^00^0B = 0x09.
        for (int i = 0; i < sendLen + 4; i++) {
            crc ^= sSend[i + 5];
        }

        sSend[sendLen + 9] = crc;
        // This zero after the checksum is not sent, because the send length below stops at the
        // checksum.
        sSend[sendLen + 9 + 1] = 0;

        cc.ClearBuff();
        // 发送数据
        try {
            // 9 header bytes + payload + 1 checksum; with no payload that is 10 bytes.
            cc.SendMessage(sSend, 9 + sendLen + 1);
        } catch (IOException e) {
            bShellOk = false;
            disconnectBt();
            e.printStackTrace();
            return -1;
        }

        // 暂停100毫秒
        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        /*********************************************************
         * 在指定时间timeOut(毫秒)时间内接受返回的数据
         *********************************************************/
        hashData.clear();

        // Both receive paths overwrite this. It only survives when the header read yields other
        // than 7 bytes; with no payload it stays 10, so the checks below run on a buffer that
        // never received a header.
        int linelen = 9 + sendLen + 1; // 总长度

        if (expectedLen > 0) {
            byte[] returnData = null;
            try {
                // 如果要求的数据长度小于1000字节，则认为是一次性返回数据
                if (expectedLen < 1000) {
                    hashData = cc.ReceiveMessage(expectedLen, timeOut);
                    returnData = GetDataFromHash(hashData);
                    linelen = GetBytesFromHash(hashData);
                    if (linelen == expectedLen) {
                        System.arraycopy(returnData, 0, sRecv, 0, expectedLen);
                    }
                } else {
                    // Two-step read for large replies. The first 7 bytes end at the length field,
                    // and the length tells how many bytes follow.
                    hashData = cc.ReceiveMessage(7, timeOut);

                    if (hashData.size() == 0) {
                        Log.w("ComShell", "ReceiveMessage(7,timeOut) hashData.size() == 0");
                        return -2;
                    }

                    returnData = GetDataFromHash(hashData);
                    int headLen = GetBytesFromHash(hashData);
                    if (headLen == 7) {
                        System.arraycopy(returnData, 0, sRecv, 0, 7);

                        int bodyLen;

                        // 包长度的两个字节按无符号数计算
                        int lenHi = sRecv[5];
                        if (lenHi < 0)
                            lenHi = lenHi + 256;
                        int lenLo = sRecv[6];
                        if (lenLo < 0)
                            lenLo = lenLo + 256;
                        // The +1 is for the trailing checksum byte. Length bytes 0x05 0x0A give
                        // 1290 + 1 = 1291 more bytes, 1298 in all. sRecv is 6144 bytes, so bodyLen
                        // can be at most 6137.
                        bodyLen = lenHi * 256 + lenLo + 1;

                        // This read has its own timeOut, so a large reply can wait up to twice
                        // timeOut plus the 100 ms pause.
                        hashData = cc.ReceiveMessage(bodyLen, timeOut);

                        if (hashData.size() == 0) {
                            return -2;
                        }

                        returnData = GetDataFromHash(hashData);
                        int bodyRecvLen = GetBytesFromHash(hashData);
                        Log.w("ComShell", "In (len1 == 7) len2 =" + bodyRecvLen);
                        // A short body is not copied, but linelen still records the partial count,
                        // so recvTelcomCheck later reports the length mismatch (-2).
                        if (bodyRecvLen == bodyLen) {
                            System.arraycopy(returnData, 0, sRecv, 7, bodyLen);
                        }
                        linelen = headLen + bodyRecvLen;
                    }
                }

            } catch (IOException e) {
                bShellOk = false;
                disconnectBt();
                e.printStackTrace();
                return -1;
            }

            // Covers the single-read path; the two-step path has already returned -2 on an empty
            // map.
            if (hashData.size() == 0) {
                Log.w("ComShell", "In sendCmdChinaUnicom ReceiveMessage timeout");
                return -2; // 超时
            }
            // 剥去最外层，拷贝出所要的字串 数据内容+2+8
            nRecvLen = linelen;
            // Ten bytes is the smallest frame, a 9-byte header plus the checksum, so anything
            // shorter is treated like a timeout.
            if (nRecvLen < 10) {
                return -2;
            }

            Log.w("ComShell", "In sendCmdChinaUnicom nLen is:" + nRecvLen);

            try {
                if (nRecvLen >= 10) {

                    // For commands 3, 0x0e and 0x11 whose byte 7 is not 0x90, the six bytes after
                    // the header are split off into mac. The method then returns 0, although
                    // recvTelcomCheck can only give a non-zero flag here because it rejects byte 7
                    // other than 0x90 (-4 if the earlier checks pass). readCert and its siblings
                    // test only the return value. Example: a 1298-byte reply leaves 1298 - 9 - 1 -
                    // 6 = 1282 data bytes.
                    if ((telcomcmd == 3 && sRecv[7] != (byte) 0x90)
                            || (telcomcmd == 14 && sRecv[7] != (byte) 0x90)
                            || (telcomcmd == 17 && sRecv[7] != (byte) 0x90))
                    // 读卡指令返回的数据前6个字节是MAC地址
                    {
                        System.arraycopy(sRecv, 9, temp__, 0, nRecvLen - 9 - 1);

                        returnFlag = recvTelcomCheck(sRecv, nRecvLen);
                        System.arraycopy(temp__, 0, mac, 0, 6);
                        char[] ff = Util.toHexStringNoSpace(mac, 6).toCharArray();
                        StringBuilder sb = new StringBuilder();
                        // A colon goes before every pair of hex characters, so bytes 01 02 03 04
                        // 05 06 become ":01:02:03:04:05:06", with a leading colon.
                        for (int i = 0; i < ff.length; i++) {
                            if (i % 2 == 0) {
                                sb.append(":");
                            }
                            sb.append(ff[i]);
                        }
                        strMac = sb.toString();
                        strMac = strMac.toUpperCase();

                        returnvalue.put("returnFlag", returnFlag);
                        // 去掉9字节头、1字节校验和6字节MAC后的长度
                        returnvalue.put("recvBuffLen", nRecvLen - 9 - 1 - 6);
                        // The data is moved to the front of sRecv, and the whole 6144-byte array
                        // is stored. Readers must go by recvBuffLen, which GetDataFromHash does.
                        System.arraycopy(temp__, 6, sRecv, 0, nRecvLen - 9 - 1 - 6);
                        returnvalue.put("recvData", sRecv);

                        return 0;
                    }

                    // Every other reply: the flag is the first failed check of recvTelcomCheck, or
                    // 0, and that flag is also the return value.
                    returnFlag = recvTelcomCheck(sRecv, nRecvLen);
                    // 去掉9字节头和1字节校验后的数据
                    returnvalue.put("returnFlag", returnFlag);
                    returnvalue.put("recvBuffLen", nRecvLen - 9 - 1);
                    // returnData is the array from the last receive: the whole packet for a single
                    // read, or the body for a two-step read. In either case it is at least as long
                    // as the data copied into its start.
                    System.arraycopy(sRecv, 9, returnData, 0, nRecvLen - 9 - 1);
                    returnvalue.put("recvData", returnData);

                    return returnFlag;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when expectedLen is zero or less (0), or when the parsing above threw (whatever
        // returnFlag held at that point).
        return returnFlag;
    }

    // ----------------------------------------------------------------------------------------------------- 读取个人信息
    public HashMap<String, Object> readCertWithoutPic() {
        byte[] sSend = new byte[128];
        byte[] sRecv = new byte[4196];
        HashMap<String, Object> hashValues = new HashMap<String, Object>();
        int retValue;

        int timeOut = 4000;

        String xmlStr = "";

        // The failure map, with resultFlag "-1", is built first, so any non-zero exchange result
        // returns it unchanged.
        hashValues = createTotalinfoXML(xmlStr, strMac);

        retValue = sendCmdChinaTelecom(0x03, sSend, 0, timeOut, 1330);
        if (retValue == 0) {
            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            // Both branches make the same createTotalinfoXML call; the length test changes only
            // which exception type is caught. Zero data bytes decode to an empty string, which
            // createTotalinfoXML turns into the failure map.
            if (nRecvLen > 200) {
                byte[] temp = GetDataFromHash(returnvalue);
                try {
                    hashValues = createTotalinfoXML(new String(temp, "UTF-8"), strMac);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return hashValues;
            }
            try {
                hashValues = createTotalinfoXML(new String(GetDataFromHash(returnvalue), "UTF-8"), strMac);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return hashValues;
    }

    /**
     * Asks for the device version first, with a 500 ms timeout. If that exchange succeeds the card
     * is read with command 0x0e, otherwise with command 3. The result is built as in
     * readCertWithoutPic.
     */
    public HashMap<String, Object> readCert() {
        byte[] sSend = new byte[128];
        byte[] sRecv = new byte[4196];
        HashMap<String, Object> hashValues = new HashMap<String, Object>();

        int retValue;
        int timeOut = 4000;

        int cmd = 3;
        String xmlStr = "";

        byte[] softver = new byte[256];
        // The version text itself is discarded; only whether the call returned 0 matters.
        if (readDevVersion(softver) == 0) {
            oldDevice = false;
            Log.w("ComShell", "oldDevice = false");
        } else {
            oldDevice = true;
            Log.w("ComShell", "oldDevice = true");
        }

        if (oldDevice) {
            cmd = 3;
        } else {
            cmd = 0x0e;
        }

        hashValues = createTotalinfoXML(xmlStr, strMac);

        retValue = sendCmdChinaTelecom(cmd, sSend, 0, timeOut, 1330);
        if (retValue == 0) {
            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 200) {
                byte[] temp = GetDataFromHash(returnvalue);
                try {
                    hashValues = createTotalinfoXML(new String(temp, "UTF-8"), strMac);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return hashValues;
            }
            try {
                hashValues = createTotalinfoXML(new String(GetDataFromHash(returnvalue), "UTF-8"), strMac);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return hashValues;
    }

    // -----------------------------------------------------------------------------------------指纹接口
    public int setFpLabel(String label) {
        byte[] pData;
        int retValue = 0;
        int labellen = label.length();

        pData = new byte[labellen];
        if (labellen < 0) {
            return -1;
        }

        byte[] byte_in = label.getBytes();

        Log.w("ComShell", "setFpLabel data is:" + Util.toHexStringNoSpace(byte_in, labellen));

        // The payload limit of sendCmdChinaTelecom applies: more than 245 payload bytes throw
        // before anything is sent.
        retValue = sendCmdChinaTelecom(0x30, byte_in, labellen, 5000, 10);
        if (retValue == 0) {
            if (Integer.parseInt(String.valueOf(returnvalue.get("returnFlag"))) == 0) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Command 0x11 with a 5000 ms timeout. 0x11 is one of the three commands whose reply loses its
     * first six data bytes to strMac, as for commands 3 and 0x0e.
     */
    public HashMap<String, Object> readCertWithFp() {
        byte[] sSend = new byte[128];
        byte[] sRecv = new byte[10240];
        HashMap<String, Object> hashValues = new HashMap<String, Object>();

        int retValue;
        int timeOut = 5000;

        String xmlStr = "";
        hashValues = createTotalinfoXML(xmlStr, strMac);

        retValue = sendCmdChinaTelecom(0x11, sSend, 0, timeOut, 1330);
        if (retValue == 0) {
            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 200) {
                byte[] temp = GetDataFromHash(returnvalue);

                try {
                    hashValues = createTotalinfoXML(new String(temp, "UTF-8"), strMac);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return hashValues;
            }
            try {
                hashValues = createTotalinfoXML(new String(GetDataFromHash(returnvalue), "UTF-8"), strMac);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return hashValues;
    }

    /*****************************************************
     * 发送指令
     ******************************************************/
    private int sendCmdChinaTelecom2(int telcomcmd, byte[] cmdSend, int sendLen, int timeOut, int expectedLen) {
        int nRecvLen = 0;
        int returnFlag = 0;
        byte[] sSend = new byte[256];
        byte[] sRecv = new byte[4196];
        byte[] temp__ = new byte[4196];

        byte[] sLen__ = new byte[maxRecvBuffLen];

        int l_sLen = sendLen + 2;
        sSend[0] = 0x53;
        sSend[1] = 0x44;
        sSend[2] = 0x73;
        sSend[3] = 0x45;
        sSend[4] = 0x73;
        sSend[5] = (byte) (l_sLen / 256);
        sSend[6] = (byte) (l_sLen % 256);
        sSend[7] = (byte) ((telcomcmd >> 8) & 0xff);
        sSend[8] = (byte) (telcomcmd & 0xff);
        if (sendLen > 0) {
            System.arraycopy(cmdSend, 0, sSend, 9, sendLen);
        }

        byte crc = 0;
        for (int i = 0; i < sendLen + 4; i++) {
            crc ^= sSend[i + 5];
        }

        sSend[sendLen + 9] = crc;
        sSend[sendLen + 9 + 1] = 0;

        cc.ClearBuff();
        // 发送数据
        try {
            cc.SendMessage(sSend, 9 + sendLen + 1);
        } catch (IOException e) {
            bShellOk = false;
            disconnectBt();
            e.printStackTrace();
            return -1;
        }

        // 暂停100毫秒
        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        /*********************************************************
         * 在指定时间timeOut(毫秒)时间内接受返回的数据
         *********************************************************/
        hashData.clear();

        int linelen = 9 + sendLen + 1; // 总长度

        if (expectedLen > 0) {
            byte[] returnData = null;

            try {
                // 如果要求的数据长度小于1000字节，则认为是一次性返回数据
                if (expectedLen < 1000) {
                    hashData = cc.ReceiveMessage(expectedLen, timeOut);
                    returnData = GetDataFromHash(hashData);
                    linelen = GetBytesFromHash(hashData);
                    if (linelen == expectedLen) {
                        System.arraycopy(returnData, 0, sRecv, 0, expectedLen);
                    }
                } else {
                    hashData = cc.ReceiveMessage(7, timeOut);

                    if (hashData.size() == 0) {
                        Log.w("ComShell", "ReceiveMessage(7,timeOut) hashData.size() == 0");
                        return -2;
                    }

                    returnData = GetDataFromHash(hashData);
                    int headLen = GetBytesFromHash(hashData);
                    if (headLen == 7) {
                        System.arraycopy(returnData, 0, sRecv, 0, 7);

                        int bodyLen;

                        // 包长度的两个字节按无符号数计算
                        int lenHi = sRecv[5];
                        if (lenHi < 0)
                            lenHi = lenHi + 256;
                        int lenLo = sRecv[6];
                        if (lenLo < 0)
                            lenLo = lenLo + 256;
                        bodyLen = lenHi * 256 + lenLo + 1;

                        hashData = cc.ReceiveMessage(bodyLen, timeOut);

                        if (hashData.size() == 0) {
                            return -2;
                        }

                        returnData = GetDataFromHash(hashData);
                        int bodyRecvLen = GetBytesFromHash(hashData);
                        Log.w("ComShell", "In (len1 == 7) len2 =" + bodyRecvLen);
                        if (bodyRecvLen == bodyLen) {
                            System.arraycopy(returnData, 0, sRecv, 7, bodyLen);
                        }
                        linelen = headLen + bodyRecvLen;
                    }
                }

            } catch (IOException e) {
                bShellOk = false;
                disconnectBt();
                e.printStackTrace();
                return -1;
            }

            if (hashData.size() == 0) {
                Log.w("ComShell", "In sendCmdChinaUnicom ReceiveMessage timeout");
                return -2; // 超时
            }
            // 剥去最外层，拷贝出所要的字串 数据内容+2+8
            nRecvLen = linelen;
            int dataLenn = 0;

            Log.w("ComShell", "In sendCmdChinaUnicom2 nLen is:" + nRecvLen);

            try {
                if (nRecvLen >= 10) {
                    if (sRecv[7] == (byte) 0x90) {
                        // Copies everything after the 9-byte header, including the checksum at
                        // index nRecvLen - 10 of temp__.
                        System.arraycopy(sRecv, 9, temp__, 0, nRecvLen - 9);

                        returnFlag = recvTelcomCheck(sRecv, nRecvLen);
                        returnvalue.put("returnFlag", returnFlag);

                        // Drops 16 leading bytes and the checksum: nRecvLen - 26 bytes remain, for
                        // example 1274 from a 1300-byte reply.
                        if (telcomcmd == 0x0f) {
                            System.arraycopy(temp__, 16, sRecv, 0, nRecvLen - 9 - 1 - 12 - 4);
                            returnvalue.put("recvBuffLen", nRecvLen - 9 - 1 - 12 - 4);
                        } else if ((telcomcmd == 0x24) || (telcomcmd == 0x20) || (telcomcmd == 0x21)
                                || (telcomcmd == 0x22) || (telcomcmd == 0x23)) {
                            // The length field minus the two command-code bytes gives the payload
                            // size. A field of 00 0C gives 10 bytes, copied from the start of the
                            // data. A zero or negative size stores 0, which makes the read methods
                            // return -1.
                            dataLenn = (sRecv[5] & 0xff) * 256 + (sRecv[6] & 0xff) - 2;
                            Log.w("ComShell", "In sendCmdChinaUnicom2 dataLenn is:" + dataLenn);

                            if (dataLenn > 0) {
                                System.arraycopy(temp__, 0, sRecv, 0, dataLenn);
                                returnvalue.put("recvBuffLen", dataLenn);
                            } else {
                                returnvalue.put("recvBuffLen", 0);
                            }
                        } else if (telcomcmd == 0x10) {
                            // Drops 10 leading bytes, the last data byte and the checksum. A
                            // 40-byte reply keeps 40 - 21 = 19 bytes, indexes 10 to 28 of temp__.
                            System.arraycopy(temp__, 10, sRecv, 0, nRecvLen - 9 - 1 - 10 - 1);
                            returnvalue.put("recvBuffLen", nRecvLen - 9 - 1 - 10 - 1);
                        } else {
                            // Used here by command 0x0d. It drops 14 leading bytes and the
                            // checksum but keeps the last data byte: nRecvLen - 24 bytes, for
                            // example 1276 from 1300.
                            System.arraycopy(temp__, 14, sRecv, 0, nRecvLen - 9 - 1 - 13 - 1);
                            returnvalue.put("recvBuffLen", nRecvLen - 9 - 1 - 13 - 1);
                        }
                        returnvalue.put("recvData", sRecv);

                        return 0;
                    } else {
                        Log.w("ComShell", "In sendCmdChinaUnicom 2 not 90");
                        returnFlag = -4;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnFlag;
    }

    // 获取移动设备软件信息
    public int readSoftVersion(byte[] devBuf) {
        byte[] sSend = new byte[128];

        int cmd = 0x20;
        Log.w("ComShell", "before readSoftVersion ");

        int retValue = sendCmdChinaTelecom2(cmd, sSend, 0, 2000, 1295);
        if (retValue == 0) {
            byte[] temp = null;

            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            Log.w("ComShell", " readSoftVersion recvBuffLen is:" + nRecvLen);

            if (nRecvLen > 0) {
                temp = GetDataFromHash(returnvalue);
                System.arraycopy(temp, 0, devBuf, 0, nRecvLen);
                return 0;
            }
        }
        return -1;
    }

    // 获取移动设备硬件信息
    public int readHardwareVersion(byte[] devBuf) {
        byte[] sSend = new byte[128];

        int cmd = 0x21;
        Log.w("ComShell", "before sendCmdChinaTelecom2 ");

        int retValue = sendCmdChinaTelecom2(cmd, sSend, 0, 2000, 1295);
        if (retValue == 0) {
            byte[] temp = null;

            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 0) {
                temp = GetDataFromHash(returnvalue);
                System.arraycopy(temp, 0, devBuf, 0, nRecvLen);
                return 0;
            }
        }
        return -1;
    }

    // 获取移动设备名称信息
    public int readDevName(byte[] devBuf) {
        byte[] sSend = new byte[128];

        int cmd = 0x22;
        Log.w("ComShell", "before sendCmdChinaTelecom2 ");

        int retValue = sendCmdChinaTelecom2(cmd, sSend, 0, 2000, 1295);
        if (retValue == 0) {
            byte[] temp = null;

            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 0) {
                temp = GetDataFromHash(returnvalue);
                System.arraycopy(temp, 0, devBuf, 0, nRecvLen);
                return 0;
            }
        }
        return -1;
    }

    // 获取移动设备名称版本信息
    public int readDevVersion(byte[] devBuf) {
        byte[] sSend = new byte[128];

        int cmd = 0x23;
        Log.w("ComShell", "before sendCmdChinaTelecom2 ");

        int retValue = sendCmdChinaTelecom2(cmd, sSend, 0, 500, 1295);
        if (retValue == 0) {
            byte[] temp = null;

            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 0) {
                temp = GetDataFromHash(returnvalue);
                System.arraycopy(temp, 0, devBuf, 0, nRecvLen);
                return 0;
            }
        }
        return -1;

    }

    // 获取移动设备蓝牙类型
    public int readBtType(byte[] devBuf) {
        byte[] sSend = new byte[128];

        int cmd = 0x24;
        Log.w("ComShell", "before sendCmdChinaTelecom2 ");

        int retValue = sendCmdChinaTelecom2(cmd, sSend, 0, 2000, 1295);
        if (retValue == 0) {
            byte[] temp = null;

            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 0) {
                temp = GetDataFromHash(returnvalue);
                System.arraycopy(temp, 0, devBuf, 0, nRecvLen);
                return 0;
            }
        }
        return -1;
    }

    // 读取SAM_ID
    public int readSamID(byte[] idBuf) {
        byte[] sSend = new byte[128];

        int cmd = 0x10;
        Log.w("ComShell", "before sendCmdChinaTelecom2 ");

        int retValue = sendCmdChinaTelecom2(cmd, sSend, 0, 5000, 1295);
        if (retValue == 0) {
            byte[] temp = null;

            int nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 10) {
                temp = GetDataFromHash(returnvalue);
                System.arraycopy(temp, 0, idBuf, 0, nRecvLen);
                return 0;
            }
        }
        return -1;
    }

    /**
     * Command 0x0f. Up to recvBuffLen bytes are copied into id2Data when more than 200 remain. The
     * result grades the length: 1 for 1101 to 1299 bytes, 2 for more than 1300, and 0 otherwise.
     * Exactly 1100 or 1300 bytes still return 0 after the copy.
     */
    public int readId2InitDataWithFp(byte[] id2Data) {

        byte[] sSend = new byte[128];

        int retValue;
        int timeOut = 5000;

        int nRecvLen = 0;
        int ret = 0;

        int cmd = 0x0f;
        Log.w("ComShell", "before sendCmdChinaTelecom2 ");
        retValue = sendCmdChinaTelecom2(cmd, sSend, 0, timeOut, 1295);
        if (retValue == 0) {
            nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 200) {
                byte[] temp = GetDataFromHash(returnvalue);
                System.arraycopy(temp, 0, id2Data, 0, nRecvLen);
                if (nRecvLen > 1100 && nRecvLen < 1300) {
                    ret = 1;
                } else if (nRecvLen > 1300) {
                    ret = 2;
                } else {
                    ret = 0;
                }
            }
        }
        return ret;
    }

    /**
     * Command 0x0d. Returns a new array of exactly recvBuffLen bytes when more than 200 remain,
     * and null otherwise.
     */
    public byte[] readId2InitData() {
        byte[] sSend = new byte[128];

        int retValue;
        int timeOut = 4000;

        int nRecvLen = 0;
        byte[] id2Data = null;

        int cmd = 0x0d;
        Log.w("ComShell", "before sendCmdChinaTelecom2 ");
        retValue = sendCmdChinaTelecom2(cmd, sSend, 0, timeOut, 1295);
        if (retValue == 0) {
            nRecvLen = Integer.parseInt(String.valueOf(returnvalue.get("recvBuffLen")));
            if (nRecvLen > 200) {

                id2Data = GetDataFromHash(returnvalue);

            }

        }
        return id2Data;
    }

    // 生成XML
    public HashMap<String, Object> createTotalinfoXML(String strId2, String mac) {

        HashMap<String, Object> hashValues = new HashMap<String, Object>();
        if (strId2.length() == 0) {
            Log.w("ComShell", "In createTotalinfoXML id2Str len = 0");
            hashValues.put("resultFlag", "-1");
            hashValues.put("errorMsg", "读卡失败");
            hashValues.put("mac", strMac);
            hashValues.put("resultContent", strId2);
            return hashValues;
        } else {
            Log.w("ComShell", "In createTotalinfoXML id2Str len > 0");
            hashValues.put("resultFlag", "0");
            hashValues.put("errorMsg", "0");
            hashValues.put("mac", strMac);
            hashValues.put("resultContent", strId2);
            return hashValues;
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // 生成二代证XML信息
    public String createId2infoXML() {
        String strPortion = "";
        ByteArrayOutputStream bos = null;
        try {

            byte[] wltBuff = GetCardInfoBytes();
            if (wltBuff == null)
                return "";
            // 生成身份信息XML
            bos = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(bos, "UTF-8");
            serializer.startDocument("UTF-8", null);

            serializer.startTag(null, "certificate");

            serializer.startTag(null, "partyName");
            String mName = GetName(wltBuff);
            serializer.text(mName);
            serializer.endTag(null, "partyName");

            serializer.startTag(null, "gender");
            serializer.text(GetGender(wltBuff) + "");
            serializer.endTag(null, "gender");

            serializer.startTag(null, "nation");
            serializer.text(GetNational(wltBuff));
            serializer.endTag(null, "nation");

            serializer.startTag(null, "bornDay");
            serializer.text(GetBirthday(wltBuff));
            serializer.endTag(null, "bornDay");

            serializer.startTag(null, "certAddress");
            serializer.text(GetAddress(wltBuff));
            serializer.endTag(null, "certAddress");

            serializer.startTag(null, "certNumber");
            serializer.text(GetIndentityCard(wltBuff));
            serializer.endTag(null, "certNumber");

            serializer.startTag(null, "certOrg");
            serializer.text(GetIssued(wltBuff));
            serializer.endTag(null, "certOrg");

            serializer.startTag(null, "effDate");
            serializer.text(GetStartDate(wltBuff));
            serializer.endTag(null, "effDate");

            serializer.startTag(null, "expDate");
            serializer.text(GetEndDate(wltBuff));
            serializer.endTag(null, "expDate");

            serializer.endTag(null, "certificate");

            serializer.endDocument();

            serializer.flush();

            strPortion = bos.toString();
            // Keeps the text from one character before the first "certificate", which is the '<'
            // of the opening tag. Anything the serializer wrote before it, such as the XML
            // declaration, is dropped.
            strPortion = strPortion.substring(strPortion.indexOf("certificate") - 1, strPortion.length());

            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return strPortion;

    }

    // 校验最后一个字节是否为前面数据的异或和
    private boolean checkId2Data(byte[] chkData, int length) {
        byte sum = 0;

        for (int i = 0; i < (length - 1); i++) {
            sum ^= chkData[i];

        }
        return sum == chkData[length - 1];

    }

    // 校验发送的指令返回数据的合法性
    private static int recvTelcomCheck(byte[] recvData, int recvDataLen)
    {
        int i;
        byte checkSum;

        // 前5个字节是固定头部:53 44 73 45 73
        if(!((recvData[0] == 0x53) && (recvData[1] == 0x44) && (recvData[2] == 0x73) && (recvData[3] == 0x45) && (recvData[4] == 0x73)))
        {
            return -1;
        }
        // 5-6个字节是数据包的长度
        if (recvDataLen != (8 + (recvData[5] & 0xff) * 256 + (recvData[6] & 0xff)))
        {
            return -2;
        }

        // 校验和从第5个字节算到倒数第2个字节，存放在最后1个字节
        checkSum = 0;
        // Covers indexes 5 to recvDataLen - 2, matching the range the send side uses; for a
        // 10-byte frame that is indexes 5 to 8.
        for (i = 0; i < recvDataLen - 6; i++)
        {
            checkSum ^= recvData[i + 5];
        }
        if (recvData[recvDataLen - 1] != checkSum)
        {
            return -3;
        }
        // 状态字应为90 00
        if (recvData[7] != (byte) 0x90 || recvData[8] != 0)
        {
            return -4;
        }
        return 0;

    }

    // 将照片信息写入SD卡
    @SuppressLint("SdCardPath")
    private void writeWltFile(byte[] wlt) {
        File file = new File("/mnt/sdcard/zp.wlt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream("/mnt/sdcard/zp.wlt");
            out.write(wlt);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 返回身份信息字串
    public String ReadCardInfo(byte[] wzTxt) {
        try {
            if (wzTxt != null) {
                return String.format("姓名：%s 性别：%s 民族：%s 出生日期：%s 住址：%s 身份证号：%s 签发机关：%s 有效期：%s-%s",
                        GetName(wzTxt), GetGender(wzTxt),
                        GetNational(wzTxt), GetBirthday(wzTxt), GetAddress(wzTxt),
                        GetIndentityCard(wzTxt), GetIssued(wzTxt), GetStartDate(wzTxt),
                        GetEndDate(wzTxt));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "读取身份证信息文件失败！";
        }
        return "读取身份证信息文件失败！";
    }

    /**
     * The shift sign-extends, and the mask keeps only the high nibble, so a negative byte still
     * gives two digits. Character.forDigit produces lowercase: 0xAB gives "ab".
     */
    static String toHexStringNoSpace(byte b) {
        char[] buff = new char[2];

        buff[0] = Character.forDigit((b >> 4) & 0xf, 16);
        buff[1] = Character.forDigit(b & 0xf, 16);

        return new String(buff);
    }

    /**
     * Concatenates two digits per byte and uppercases the result: {0x0A, 0xFF} with len 2 gives
     * "0AFF". data must hold at least len bytes.
     */
    public static String HexToString(byte[] data, int len) {
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < len; i++) {
            tmp.append(toHexStringNoSpace(data[i]));
        }
        return tmp.toString().toUpperCase();
    }

    // 构造SID
    public static byte[] GetSID(String strWW) {
        byte[] tBuff = new byte[8];
        int qBuff;
        int hBuff;
        byte[] qTmp, hTmp;
        String qTmpStr = strWW.substring(4, 12);
        String bTmpStr = strWW.substring(12, 22);
        qBuff = Integer.parseInt(qTmpStr);
        hBuff = Integer.parseInt(bTmpStr);

        qTmp = intToByte(qBuff);
        hTmp = intToByte(hBuff);

        System.arraycopy(qTmp, 0, tBuff, 0, 4);
        System.arraycopy(hTmp, 0, tBuff, 4, 4);

        return tBuff;
    }

    /**
     * Keeps only the low 32 bits of each value, little-endian. An rq of 258 gives 02 01 00 00.
     */
    public static byte[] GetSID(long rq, long bh) {
        byte[] tBuff = new byte[8];

        byte[] qTmp, hTmp;

        Log.w("GetSID", "rq is:" + rq);
        Log.w("GetSID", "bh is:" + bh);

        qTmp = intToByte(rq);
        hTmp = intToByte(bh);

        System.arraycopy(qTmp, 0, tBuff, 0, 4);
        System.arraycopy(hTmp, 0, tBuff, 4, 4);

        return tBuff;
    }

    /*************************************************************
     * 动态密钥
     **************************************************************/
    public static String MakeCode(byte[] buf) throws IOException {
        // 用当前日期时间构造数据
        byte[] inData = new byte[8];
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int mon = t.month + 1;
        int mday = t.monthDay;
        int hour = t.hour;
        int minute = t.minute;
        int sec = t.second;
        long a = year * 100 + mon;
        long b = a * 100 + mday;
        long d = hour * 100 + minute;
        long e = d * 100 + sec;

        inData[0] = (byte) (b & 0x00ff);
        inData[1] = (byte) ((b >> 8) & 0x00ff);
        inData[2] = (byte) ((b >> 16) & 0x00ff);
        inData[3] = (byte) ((b >> 24) & 0x00ff);
        inData[4] = (byte) (e & 0x00ff);
        inData[5] = (byte) ((e >> 8) & 0x00ff);
        inData[6] = (byte) ((e >> 16) & 0x00ff);
        inData[7] = (byte) 0;

        // 生成密钥
        buf[3] += sec;

        // At second 56 the row is 56 % 7 = 0, so buf[0] ^= inData[1], buf[1] ^= inData[2], buf[2]
        // ^= inData[4], and so on. buf[3] is skipped because the seconds were added to it above.
        byte i = (byte) (sec % 7);

        // Entries 0 to 2 go into buf[0..2], and entries 3 to 6 go into buf[4..7].
        for (int j = 0; j < 7; j++) {
            if (j < 3) {
                buf[j] ^= inData[lxTable[i][j]];
            } else {
                buf[j + 1] ^= inData[lxTable[i][j]];
            }

        }
        return HexToString(buf, 8);
    }

    /**
     * The code comes from the current gRq and gBh, taken fresh through GetSID and MakeCode.
     * licpath is joined to "Termb.Lic" without a separator, so it must end with one. The return
     * value is whatever Wlt.GetBmpByBuff returns.
     */
    public int GetPicByBuff(byte[] wltBuff, String licpath, byte[] bmpBuf) {

        Wlt wlt = new Wlt();
        int ret = -1;
        String sq = "";
        String lic = licpath + "Termb.Lic";
        try {
            sq = MakeCode(GetSID(gRq, gBh));
        } catch (IOException e) {
            e.printStackTrace();
        }

        ret = wlt.GetBmpByBuff(wltBuff, sq, lic, bmpBuf);

        return ret;
    }

    /**
     * Unlike GetPicByBuff, this uses the code stored in tmpStr by the last successful
     * GetCardInfoBytes. File names are joined to filepath and licpath without separators.
     */
    public int GetPic(String filepath, String licpath) throws IOException {
        Wlt wlt = new Wlt();
        int ret = -1;
        String sq = "";
        String filename = filepath + "zp.wlt";
        String lic = licpath + "Termb.Lic";
        try {
            sq = GetTmpStr();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.w("GetPic", "filename is:" + filename);
        Log.w("GetPic", "sq is:" + lic);
        Log.w("GetPic", "TmpStr is:" + sq);

        ret = wlt.GetBmp(filename, sq, lic);

        return ret;
    }

    private String GetTmpStr() throws IOException {
        return tmpStr;
    }

    /**
     * Reads wz.txt from the app files directory into a 256-byte buffer. When ReadByteToBuf reports
     * a positive count, it deletes the file, refreshes tmpStr and returns the whole buffer.
     * Returns null when the file is missing, the count is not positive, or an IOException occurs.
     * A new Files object is built on each call instead of using ioFile.
     */
    public byte[] GetCardInfoBytes() {
        Files f = new Files(context);
        byte[] pData = new byte[256];
        String path = context.getFilesDir().getAbsolutePath() + "/";
        String filename = path + "wz.txt";
        File Fp = new File(filename);
        if (Fp.exists() == false) {
            // 生成的文件未找到，生产日志
            Log.w("ComShell", "wz.txt is null");
            return null;
        }
        try {
            if (f.ReadByteToBuf("wz.txt", pData) > 0) {
                f.DeleteFile("wz.txt");

                if (pNo != null) {
                    String strSwpno = new String(pNo);
                    tmpStr = MakeCode(GetSID(gRq, gBh));
                }

                return pData;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    // 获取姓名
    public String GetName(byte[] data) throws UnsupportedEncodingException {
        byte[] reguestBuff = new byte[30];

        Util.memcpy(reguestBuff, 0, data, 0, 30);

        String mName = new String(reguestBuff, "UTF-16LE");

        return mName;
    }

    // 获取性别
    public int GetGender(byte[] data) {
        byte[] reguestBuff = new byte[2];
        int ret = 0;
        Util.memcpy(reguestBuff, 0, data, 30, 2);

        String mSex = "";
        try {
            mSex = new String(reguestBuff, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ret = Integer.valueOf(mSex);

        if (ret == 1) {
            ret = 1;
        } else {
            ret = 0;
        }
        return ret;
    }

    // 获取民族
    public String GetNational(byte[] data) {
        byte[] reguestBuff = new byte[4];

        Util.memcpy(reguestBuff, 0, data, 32, 4);

        String mNational = "";
        try {
            mNational = new String(reguestBuff, "UTF-16LE");
            mNational = GetNationalFromCode(mNational);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mNational;
    }

    // 获取生日
    public String GetBirthday(byte[] data) throws UnsupportedEncodingException {
        byte[] reguestBuff = new byte[16];

        Util.memcpy(reguestBuff, 0, data, 36, 16);
        String tmpChar = new String(reguestBuff, "UTF-16LE");
        String result = String.format("%s%s%s", tmpChar.substring(0, 4), tmpChar.substring(4, 6),
                tmpChar.substring(6, 8));
        return result;
    }

    // 地址
    public String GetAddress(byte[] data) throws UnsupportedEncodingException {
        byte[] reguestBuff = new byte[70];

        Util.memcpy(reguestBuff, 0, data, 52, 70);

        String mAddress = new String(reguestBuff, "UTF-16LE");

        return mAddress;
    }

    // 身份证号码
    public String GetIndentityCard(byte[] data) throws UnsupportedEncodingException {
        byte[] reguestBuff = new byte[36];

        Util.memcpy(reguestBuff, 0, data, 122, 36);

        String mIndentityCard = new String(reguestBuff, "UTF-16LE");

        return mIndentityCard;
    }

    // 签发机关
    public String GetIssued(byte[] data) throws UnsupportedEncodingException {
        byte[] reguestBuff = new byte[30];

        Util.memcpy(reguestBuff, 0, data, 158, 30);

        String mIssued = new String(reguestBuff, "UTF-16LE");

        return mIssued;
    }

    // 身份证开始时间
    public String GetStartDate(byte[] data) throws UnsupportedEncodingException {
        byte[] reguestBuff = new byte[16];

        Util.memcpy(reguestBuff, 0, data, 188, 16);
        String tmpChar = new String(reguestBuff, "UTF-16LE");

        String result = String.format("%s%s%s", tmpChar.substring(0, 4), tmpChar.substring(4, 6),
                tmpChar.substring(6, 8));

        return result;
    }

    // 结束时间
    public String GetEndDate(byte[] data) throws UnsupportedEncodingException {
        byte[] reguestBuff = new byte[16];

        Util.memcpy(reguestBuff, 0, data, 204, 16);

        String tmpChar = new String(reguestBuff, "UTF-16LE");

        String mEnd = tmpChar.substring(0, 4);

        if (tmpChar.length() >= 5) {
            String result = String.format("%s%s%s", tmpChar.substring(0, 4),
                    tmpChar.substring(4, 6), tmpChar.substring(6, 8));
            mEnd = result;
        }

        Log.w("777", "mEnd is:" + mEnd);

        return mEnd;
    }

    // 民族码转汉字
    private String GetNationalFromCode(String nationCode) {
        int code = Integer.valueOf(nationCode);

        switch (code) {
            case 1:
                return "汉族";
            case 2:
                return "蒙古族";
            case 3:
                return "回族";
            case 4:
                return "藏族";
            case 5:
                return "维吾尔族";
            case 6:
                return "苗族";
            case 7:
                return "彝族";
            case 8:
                return "壮族";
            case 9:
                return "布依族";
            case 10:
                return "朝鲜族";
            case 11:
                return "满族";
            case 12:
                return "侗族";
            case 13:
                return "瑶族";
            case 14:
                return "白族";
            case 15:
                return "土家族";
            case 16:
                return "哈尼族";
            case 17:
                return "哈萨克族";
            case 18:
                return "傣族";
            case 19:
                return "黎族";
            case 20:
                return "傈僳族";
            case 21:
                return "佤族";
            case 22:
                return "畲族";
            case 23:
                return "高山族";
            case 24:
                return "拉祜族";
            case 25:
                return "水族";
            case 26:
                return "东乡族";
            case 27:
                return "纳西族";
            case 28:
                return "景颇族";
            case 29:
                return "柯尔克孜族";
            case 30:
                return "土族";
            case 31:
                return "达斡尔族";
            case 32:
                return "仫佬族";
            case 33:
                return "羌族";
            case 34:
                return "布朗族";
            case 35:
                return "撒拉族";
            case 36:
                return "毛难族";
            case 37:
                return "仡佬族";
            case 38:
                return "锡伯族";
            case 39:
                return "阿昌族";
            case 40:
                return "普米族";
            case 41:
                return "塔吉克族";
            case 42:
                return "怒族";
            case 43:
                return "乌孜别克族";
            case 44:
                return "俄罗斯族";
            case 45:
                return "鄂温克族";
            case 46:
                return "崩龙族";
            case 47:
                return "保安族";
            case 48:
                return "裕固族";
            case 49:
                return "京族";
            case 50:
                return "塔塔尔族";
            case 51:
                return "独龙族";
            case 52:
                return "鄂伦春族";
            case 53:
                return "赫哲族";
            case 54:
                return "门巴族";
            case 55:
                return "珞巴族";
            case 56:
                return "基诺族";
        }

        return "其他";
    }

    /**
     * Returns a new array of exactly recvBuffLen bytes copied from recvData, trimming the larger
     * stored buffer. A map without recvBuffLen makes the size lookup throw before the try. A copy
     * failure inside the try returns the zero-filled array.
     */
    private byte[] GetDataFromHash(HashMap<String, Object> hash) {
        byte[] revcArray = new byte[GetBytesFromHash(hash)];
        try {
            Util.memcpy(revcArray, 0, (byte[]) hash.get("recvData"), 0,
                    GetBytesFromHash(hash));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return revcArray;
    }

    private int GetBytesFromHash(HashMap<String, Object> hash) {
        // Parsed through String.valueOf, so a value stored as an Integer or a String both work. A
        // missing key becomes the text "null", and parseInt throws NumberFormatException.
        int len = Integer.parseInt(String.valueOf(hash.get("recvBuffLen")));

        return len;
    }

    /**
     * Little-endian low 32 bits: 0x01020304 becomes 04 03 02 01.
     */
    private static byte[] intToByte(long res) {
        byte[] targets = new byte[4];
        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res & 0xff00) >> 8);// 次低位
        targets[2] = (byte) ((res & 0xff0000) >> 16);// 次高位
        targets[3] = (byte) ((res & 0xff000000) >> 24);// 最高位
        return targets;
    }

    /**
     * The body is empty, so the call has no effect.
     */
    public void Start() {

    }

}
