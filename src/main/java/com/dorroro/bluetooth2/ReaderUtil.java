/*
 * Singleton helper for an identity-card reader client. Its instance state is a binding to a remote
 * reader service: bindAuthService starts the connection, the connection callbacks fill in or clear
 * remoteService and the bound flag, and isConnected and getReaderInfo read them. The static
 * helpers build a JSON report and a certificate XML document, frame the report and send it over
 * TCP on a background thread, find a device identifier from telephony or the wlan0 MAC address,
 * and convert floats, file contents and hash digests.
 */
package com.dorroro.bluetooth2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.reader.GuidManager;
import com.renletro.reader.ManagerInfo;
import com.dorroro.remote.ReaderService;
import com.dorroro.remote.ReaderServiceStub;
import com.dorroro.util5.ByteReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Enum with one constant, so INSTANCE is the only holder of the binding state; the static helpers
 * use none of it.
 */
public enum ReaderUtil {
    INSTANCE;

    /**
     * Set only by the connection callbacks and by unbindAuthService, and read by isConnected;
     * atomic because the callbacks and callers may run on different threads.
     */
    private AtomicBoolean bound = new AtomicBoolean(false);

    /**
     * Volatile so a thread calling getReaderInfo sees the proxy stored by onServiceConnected; it
     * is null before the first connection and after a disconnect.
     */
    volatile ReaderService remoteService;
//    forward client to readerService
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs asynchronously after bindService returns, so remoteService is still null right
        // after bindAuthService and callers should check isConnected first.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i(TAG, "service start");
            remoteService = ReaderServiceStub.asInterface(iBinder);
            bound.set(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "service stop");
            remoteService = null;
            bound.set(false);
        }
    };

    private static final String TAG = "ReaderUtil";

    /**
     * Reports only the flag, which lags behind bindAuthService until the connection callback has
     * run.
     */
    public boolean isConnected() {
        return bound.get();
    }

    /**
     * A NameNotFoundException from the lookup is the only case that returns false; any other
     * exception propagates.
     */
    public boolean isPackageInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            //报异常说明未安装
            return false;
        }
        return true;
    }

    /**
     * When the running-service check returns false, the intent is restricted to one package, the
     * service is started, and then it is bound with BIND_AUTO_CREATE so the binding survives even
     * if the start request is ignored. Any exception from either call is only logged.
     */
    public void bindAuthService(Context context) {
        if(!isServiceRunning(context, "com.esaleb.sunrise.startserviceapp_1.action.MY_REMOTE_SERVICE")) {
            try {
                Intent intent = new Intent("com.esaleb.sunrise.startserviceapp_1.action.MY_REMOTE_SERVICE");
                intent.setPackage("com.esaleb.sunrise.startserviceapp_1");
                context.startService(intent);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }catch (Exception e){
                Log.i(TAG, "authcode service down");
            }
        } else {
            Log.i(TAG, "service not");
        }

    }

    public void unbindAuthService(Context context) {
        try {
            // Cleared before unbinding because, after an explicit unbind, the system does not
            // deliver onServiceDisconnected.
            bound.set(false);
            // If the connection was never bound, this throws; the catch below logs it and returns
            // normally.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            Log.i(TAG,"unbind authcode service error");
        }
    }

    /**
     * Returns null when no service is connected or the remote call throws, so callers must handle
     * null as "no data".
     */
    public Map getReaderInfo() {
        Map map = null;
        try {
            if(remoteService != null) {
               map = remoteService.getMessages();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return map;

    }

    /**
     * Assembles four bytes, least significant first, into IEEE-754 float bits. Each byte is masked
     * because a Java byte sign-extends when widened. For example, bytes 00 00 80 3F give bits
     * 0x3F800000, which is 1.0f. The array needs at least pos + 4 elements.
     */
    public static float readFloatLE(byte[] bytes, int pos) {
        int bits = (((int) bytes[pos + 0]) & 0x000000FF) |
                ((((int) bytes[pos + 1]) << 8) & 0x0000FF00) |
                ((((int) bytes[pos + 2]) << 16) & 0x00FF0000) |
                ((((int) bytes[pos + 3]) << 24) & 0xFF000000);
        return Float.intBitsToFloat(bits);
    }

    /**
     * Upper-casing makes the model match case-insensitive against five fixed names; any exception,
     * such as a null model string, yields false.
     */
    public boolean isWposModel() {
        boolean flag = false;
        try {
            flag = Build.MODEL.toUpperCase().equals("WPOS-3")
                    || Build.MODEL.toUpperCase().equals("WPOS-TAB")
                    || Build.MODEL.toUpperCase().equals("MSM8916_32")
                    || Build.MODEL.toUpperCase().equals("WPOS-MINI")
                    ||Build.MODEL.toUpperCase().equals("MINI-SR236");
        }catch (Exception e){
            return false;
        }
        return flag;
    }

    /**
     * Prefers the telephony device id, upper-cased. A SecurityException or a null manager or id
     * leaves dev empty. An empty or "0" id falls back to the wlan0 MAC address. If that lookup
     * returns null, the final toUpperCase throws, and the outer catch returns the fixed fallback
     * text.
     */
    public static String getDeviceIdentifier(Context cxt) {
        try {
            String dev = "";
            try {
                TelephonyManager manager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
                dev = manager.getDeviceId().toUpperCase();
            } catch (SecurityException e) {
                Log.e(TAG, "没授予手机权限:" + e.getMessage());
            } catch (NullPointerException e) {
                ThrowableExtension.printStackTrace(e);
            }

            if (dev.equals(null) || dev.equals("") || dev.equals("0")) {
                dev = getWlanMacAddress();
            }
            return dev.toUpperCase();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "无法获取串号";
        }
    }

    /**
     * The error message is looked up by the code in the table from buildErrorMessages; the int is
     * autoboxed to an Integer key, which matches the table's keys. The timestamps are passed
     * through unchanged. A JSONException is logged, and whatever fields were already added are
     * still returned.
     */
    public static String buildReportJson(ManagerInfo info, int rscode, String load_start_time, String load_end_time) {
        JSONObject json = new JSONObject();
        try {
            json.put("TOKEN",info.token());
            json.put("DECODE_TIME", load_start_time);
            json.put("END_TIME", load_end_time);
            json.put("APP_ID", info.appid());
            json.put("READER_TYPE", info.connectMethod());
            json.put("READER_SERIAL", info.deviceSn());
            json.put("ERROR_CODE", rscode);
            json.put("ERROR_MESSAGE", buildErrorMessages().get(rscode));
            json.put("REDIS_SERVER",info.redisServer());
            json.put("BUSI_DATA", GuidManager.getInstance().getGuid());
            json.put("TERMINAL", Build.MANUFACTURER + " " + Build.MODEL);
            json.put("TERMINAL_VERSION", Build.VERSION.RELEASE == null ? "":Build.VERSION.RELEASE);
            json.put("BUSI_SERIAL", info.crmSn());
            json.put("DRIVER_VERSION", info.driverVersion());
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return json.toString();
    }

    /**
     * Writes ten child elements under a certificate root, in a fixed order, from the map entries
     * with the same names. Each value is cast to String, so a non-String value throws
     * ClassCastException, which the catch does not handle. It returns null on a parser or
     * transformer failure. The default transformer copies the tree unchanged, and the bytes are
     * decoded with the platform default charset.
     */
    public static String buildCertificateXml(Map map) {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            Document document = db.newDocument();
            document.setXmlVersion("1.0");
            Element root = document.createElement("certificate");
            document.appendChild(root);
            Element partyName = document.createElement("partyName");
            partyName.setTextContent((String) map.get("partyName"));
            Element gender = document.createElement("gender");
            gender.setTextContent((String) map.get("gender"));
            Element nation = document.createElement("nation");
            nation.setTextContent((String) map.get("nation"));
            Element bornDay = document.createElement("bornDay");
            bornDay.setTextContent((String) map.get("bornDay"));
            Element certAddress = document.createElement("certAddress");
            certAddress.setTextContent((String) map.get("certAddress"));
            Element certNumber = document.createElement("certNumber");
            certNumber.setTextContent((String) map.get("certNumber"));
            Element certOrg = document.createElement("certOrg");
            certOrg.setTextContent((String) map.get("certOrg"));
            Element effDate = document.createElement("effDate");
            effDate.setTextContent((String) map.get("effDate"));
            Element expDate = document.createElement("expDate");
            expDate.setTextContent((String) map.get("expDate"));
            Element identityPic = document.createElement("identityPic");
            identityPic.setTextContent((String) map.get("identityPic"));
            //append child node
            root.appendChild(partyName);
            root.appendChild(gender);
            root.appendChild(nation);
            root.appendChild(bornDay);
            root.appendChild(certAddress);
            root.appendChild(certNumber);
            root.appendChild(certOrg);
            root.appendChild(effDate);
            root.appendChild(expDate);
            root.appendChild(identityPic);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(out);
            transformer.transform(domSource, result);
            return out.toString();
        } catch (ParserConfigurationException | TransformerException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Bubble-sorts the caller's array in place by String.compareTo, then concatenates it. The
     * array is therefore left sorted, and a null element throws. For example, {"b","a","c"}
     * becomes "abc", and an empty array gives "".
     */
    public static String concatSorted(String[] arr) {
        StringBuffer sb = new StringBuffer().insert(0, "");
        for (int i = 0; i < arr.length; i++) {
            // Each pass compares every adjacent pair, and arr.length passes are enough to finish
            // the sort.
            for (int j = 0; j < arr.length - 1; j++) {
                if (arr[j].compareTo(arr[j + 1]) > 0) {
                    String temp = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = temp;
                }
            }
        }
        for (String a : arr) {
            sb.append(a);
        }
        return sb.toString();
    }

    /**
     * The formatter uses the default time zone and locale and is created per call, so no formatter
     * is shared between threads.
     */
    public String getCurrentTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The end time is taken when the call starts. A code of 0 or a null host sends nothing. The
     * frame is built on the calling thread, but the network write runs on a new thread, so this
     * method returns before delivery and reports no failure to the caller.
     */
    public static void sendReport(final int publishCode, ManagerInfo info, final String host, final int port, final String busi_start_time) {
        try {
            String endTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (publishCode == 0 || host == null) {
                return;
            }
//        bundle Json from fields
            final byte[] bytes = buildReportJson(info,publishCode, busi_start_time, endTime).getBytes();
//        build header
            int bodylen = bytes.length + 2;
            byte[] lens = ByteReader.toBytes(bodylen, false);
            byte[] rscode = ByteReader.toByte(publishCode);
            byte[] msg = new byte[4 + bodylen + 1];
            msg[0] = 0x55;
            msg[1] = (byte) 0xAA;
            System.arraycopy(lens, 0, msg, 2, 2);
            msg[4] = 92;
            // Only the first byte returned by ByteReader.toByte is copied, so the code occupies a
            // single byte in the frame.
            System.arraycopy(rscode, 0, msg, 5, 1);
            System.arraycopy(bytes, 0, msg, 6, bytes.length);
            msg[msg.length - 1] = (byte) (0xFF);
            final byte[] finalMsg = msg;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Created unconnected so the catch block can close it even when connect fails.
                    Socket socket = new Socket();
                    try {
                        socket.setTrafficClass(0x12);
                        socket.setReceiveBufferSize(64);
                        socket.setSendBufferSize(64);
                        socket.setTcpNoDelay(true);
                        // 5 * 2000 gives a 10-second read timeout, while connect below allows 5000
                        // ms.
                        socket.setSoTimeout(5 * 2000);
                        socket.bind(null);
                        socket.connect(new InetSocketAddress(host, port), 5000);
                        OutputStream os = socket.getOutputStream();
                        os.write(finalMsg, 0, finalMsg.length);
                        os.flush();
                        socket.close();
                    } catch (Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds a new map on every call, so callers may change the result without affecting later
     * calls. Positive keys are authentication and token failures; negative keys are reader, card
     * and network failures.
     */
    @SuppressLint("UseSparseArrays")
    public static Map buildErrorMessages() {
        Map msgs = new HashMap();
        msgs.put(21, "21:没有传入令牌");
        msgs.put(22, "22:安全认证令牌无效");
        msgs.put(23, "23:令牌已超时");
        msgs.put(99, "99:认证失败");
        msgs.put(-1, "-1:连接NFC失败，请重启NFC功能再试");
        msgs.put(-2, "-2:连接读头失败,请重启读头电源再试");
        msgs.put(-3, "-3:网络错误,请检查网络连接是否正常");
        msgs.put(-4, "-4:没有检测到身份证,请检查身份证是否正确放置");
        msgs.put(-5, "-5:与后台传输超时,请更换较好的网络环境再试");
        msgs.put(-6, "-6:读取身份证出错,请不要移动身份证");
        msgs.put(-7, "-7:读取出错,请重试");
        msgs.put(-8, "-8:打开身份证错误,请检查身份证是否正确放置");
        msgs.put(-9, "-9:连接服务器失败,请检查网络是否正常连接");
        msgs.put(-10, "-10:获取服务器地址失败，请检查后台配置是否正确");
        msgs.put(-11, "-11:网络传输中断，请检测网络是否正常");
        msgs.put(-12, "-12:服务器繁忙,请稍后再试");
        return msgs;
    }


    /**
     * Reads the whole file in 1024-byte chunks into memory. It returns null on any IOException,
     * including a missing file.
     */
    public static byte[] readFileBytes(String filename) {
        try {
            File file = new File(filename);
            FileInputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            inputStream.close();
            outputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Only the ASCII digits 0–9 count. The loop does not stop at the first match, an empty string
     * gives false, and a null string throws.
     */
    public static boolean containsDigit(String s) {
        boolean containsDigit = false;

        for (char c : s.toCharArray()) {
            containsDigit = containsDigit || (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9');
        }

        return containsDigit;
    }

    /**
     * Returns null when there is no wlan0 interface or the lookup throws, an empty string when the
     * interface reports no hardware address, and otherwise upper-case hex pairs joined by colons,
     * for example 0A:1B:2C:3D:4E:5F.
     */
    public static String getWlanMacAddress() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> netList = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface ni : Collections.list(netList)) {
                if (ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes == null) {
                        macSerial = "";
                    } else {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("%02X:", b));
                        }
                        // Removes the trailing colon left by the "%02X:" format.
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        macSerial = res1.toString();
                    }
                    break;
                }
            }
        } catch (Exception ex) {
        }
        return macSerial;
    }

    /**
     * Produces the bytes of the float's bits, least significant first, which reverses readFloatLE.
     * For example, 1.0f has bits 0x3F800000; the loop writes 3F 80 00 00 and the swap turns it
     * into 00 00 80 3F.
     */
    public static byte[] floatToBytes(float f) {

        int fbit = Float.floatToIntBits(f);

        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (fbit >> (24 - i * 8));
        }
        int len = b.length;

        byte[] dest = new byte[len];

        System.arraycopy(b, 0, dest, 0, len);
        byte temp;
        for (int i = 0; i < len / 2; ++i) {
            temp = dest[i];
            dest[i] = dest[len - i - 1];
            dest[len - i - 1] = temp;
        }
        return dest;

    }

    /**
     * Looks at up to 200 running services and compares each component's class name exactly with
     * the argument; it logs every name it checks.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(200);

        for (int i = 0; i < serviceList.size(); i++) {
            Log.i(TAG,"service: " + serviceList.get(i).service.getClassName().toString() );
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Returns the calling app's own package name as the package manager reports it, or null if the
     * lookup fails.
     */
    public static String getAppPackageName(Context context) {
        String pkName = context.getPackageName();
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(pkName, 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        ThrowableExtension.printStackTrace(e);
    }
    return null;
}

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lower-case hex digits, so the result is 40 characters; it is empty only if SHA-1 is
     * unavailable.
     */
    public static String sha1Hex(String k) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(k.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Adding 256 to a negative byte turns it into its unsigned value 0–255; values
                // below 16 get a leading zero to keep two digits.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * Converts the digest through BigInteger, so leading zero nibbles are dropped, and the result
     * can be shorter than 32 characters, unlike sha1Hex. Any exception, including a null key,
     * leaves the empty string.
     */
    public static String md5Hex(String key) {
        String md5str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = key.getBytes();

            md.update(b, 0, b.length);
            md5str = new BigInteger(1, md.digest()).toString(16);

        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        return md5str;
    }

    /**
     * Same keys as buildErrorMessages, with different texts for -1 and -2; it also builds a new
     * map on every call.
     */
    public static Map buildAlternateErrorMessages() {
        Map msgs = new HashMap();
        msgs.put(21, "21:没有传入令牌");
        msgs.put(22, "22:安全认证令牌无效");
        msgs.put(23, "23:令牌已超时");
        msgs.put(99, "99:认证失败");
        msgs.put(-1, "-1:连接读头失败");
        msgs.put(-2, "-2:读头正忙,请重启读头电源再试");
        msgs.put(-3, "-3:网络错误,请检查网络连接是否正常");
        msgs.put(-4, "-4:没有检测到身份证,请检查身份证是否正确放置");
        msgs.put(-5, "-5:与后台传输超时,请更换较好的网络环境再试");
        msgs.put(-6, "-6:读取身份证出错,请不要移动身份证");
        msgs.put(-7, "-7:读取出错,请重试");
        msgs.put(-8, "-8:打开身份证错误,请检查身份证是否正确放置");
        msgs.put(-9, "-9:连接服务器失败,请检查网络是否正常连接");
        msgs.put(-10, "-10:获取服务器地址失败，请检查后台配置是否正确");
        msgs.put(-11, "-11:网络传输中断，请检测网络是否正常");
        msgs.put(-12, "-12:服务器繁忙,请稍后再试");
        return msgs;
    }


}
