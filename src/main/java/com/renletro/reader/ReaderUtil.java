/*
 * Builds and sends device log reports and supplies device identity helpers. getSerialNumber
 * prefers the telephony device ID and falls back to the wlan0 MAC address from getMacAddress.
 * sendReport takes the error code and a ManagerInfo and turns them into JSON through buildLogJson,
 * which looks up the message text in getErrorMessages. It then wraps that JSON in a framed byte
 * packet and writes it to host:port on a new thread. The enum's single INSTANCE also holds a
 * remote reader service reference that its ServiceConnection sets and clears.
 */
package com.renletro.reader;

import com.branono.reader.GuidManager;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renletro.remote.IReaderService;
import com.renletro.remote.ReaderServiceStub;
import com.renletro.util.ByteUtil;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enum with one constant, so INSTANCE is the only object and ReaderUtil.this inside the connection
 * refers to it.
 */
public enum  ReaderUtil {

    INSTANCE;

    private AtomicBoolean connecting = new AtomicBoolean(false);

    /**
     * Null until the service connects and again after it disconnects; volatile so a value written
     * by the connection callbacks is seen by other threads that read it.
     */
    volatile IReaderService service;

    /**
     * Callback object that keeps service in step with the binding; unbindService passes this same
     * instance, so it must be the one used when binding.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ReaderUtil","service stop");
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("ReaderUtil","service start");
            // The outer field is named explicitly because the parameter called service shadows it;
            // the raw binder is wrapped as an IReaderService.
            ReaderUtil.this.service =  ReaderServiceStub.asInterface(service);

        }
    };

    /**
     * Any exception, such as one from unbinding a connection that was never bound, is logged and
     * swallowed, so callers can call this without checking state.
     */
    public void unbindService(Context context)
    {
        try {

            context.unbindService(connection);

        } catch (Exception e) {
            Log.i("ReaderUtil","unbind authcode service error");
        }
    }

    //获取设备串号，取不到时使用wlan0的MAC地址
    public static String getSerialNumber(Context context) {

        try
        {
            // Stays empty when the telephony lookup fails, either with a SecurityException when
            // permission is missing or with a NullPointerException when there is no telephony
            // service or no device ID.
            String serial = "";

            try {
                TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
                @SuppressLint("HardwareIds") String deviceId = phoneMgr.getDeviceId();
                serial = deviceId.toUpperCase();
            }
            catch (SecurityException ex)
            {
                Log.e("ReaderUtil", "没授予手机权限:" + ex.getMessage());
            }
            catch (NullPointerException ex)
            {
                ex.printStackTrace();
            }

            // An empty ID or "0" also falls back to the MAC, so a device reporting that
            // placeholder is identified by wlan0 instead.
            if (serial.equals(null) || serial.equals("") || serial.equals("0"))
            {
                serial = getMacAddress();
            }

            // If getMacAddress returned null, this call throws, and the outer catch returns the
            // fixed fallback text instead of an ID.
            return serial.toUpperCase();
        }
        catch (Exception e) {
            e.printStackTrace();
            return "无法获取串号";
        }
    }
    /**
     * Returns the wlan0 hardware address as uppercase hex pairs joined by colons. It returns an
     * empty string when the interface has no hardware address, and null when no wlan0 exists or
     * enumeration fails.
     */
    public static String getMacAddress(){

        String macSerial = null;

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces() );
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0"))
                {
                    byte bytes[] = nif.getHardwareAddress();

                    if(bytes == null) return "";

                    StringBuilder buf = new StringBuilder();
                    for (byte b : bytes) {
                        // Each byte gives two hex digits plus a colon; bytes 0x0A and 0xFF give
                        // "0A:FF:" before the trailing colon is removed below.
                        buf.append( String.format("%02X:",b) );
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }

            }
        } catch (Exception ex) {

        }
        // Reached only when no interface named wlan0 was found or an exception was swallowed, so
        // the result is null.
        return macSerial;
    }


    //构造向服务端发送的日志json字符串
    public static String buildLogJson(ManagerInfo info,int errorCode,String time,String endTime)
    {
        // If a put fails, the JSON built so far is still returned, with the remaining fields
        // absent.
        JSONObject json = new JSONObject();
        try {

            json.put("TOKEN",info.token());
            json.put("DECODE_TIME",time);
            json.put("END_TIME",endTime);
            json.put("APP_ID",info.appid());
            json.put("READER_TYPE",info.connectMethod());
            json.put("READER_SERIAL",info.deviceSn());
            json.put("ERROR_CODE",errorCode);

            // The map is looked up with the boxed error code; for a code not in the table the
            // value is null, and org.json then drops the ERROR_MESSAGE key rather than storing
            // null.
            json.put("ERROR_MESSAGE",getErrorMessages().get(errorCode));

            json.put("REDIS_SERVER",info.redisServer());
            json.put("BUSI_DATA",GuidManager.getInstance().getGuid());
            // Manufacturer and model are joined by one space.
            json.put("TERMINAL",android.os.Build.MANUFACTURER +" "+ android.os.Build.MODEL);
            json.put("TERMINAL_VERSION",Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
            json.put("BUSI_SERIAL",info.crmSn());
            json.put("DRIVER_VERSION",info.driverVersion());

        } catch (JSONException e) {
           e.printStackTrace();
        }

        return json.toString();
    }

    @SuppressLint("UseSparseArrays")
    public static Map getErrorMessages()
    {
        // A new map is built on every call. Codes 21 to 23 and 99 cover token and authentication
        // failures, and negative codes cover NFC, reader, card, network and server failures; each
        // message starts with its own code.
        Map<Integer,String> message = new HashMap<>();
        message.put(21,"21:没有传入令牌");
        message.put(22,"22:安全认证令牌无效");
        message.put(23,"23:令牌已超时");
        message.put(99,"99:认证失败");
        message.put(-1,"-1:连接NFC失败，请重启NFC功能再试");
        message.put(-2,"-2:连接读头失败,请重启读头电源再试");
        message.put(-3,"-3:网络错误,请检查网络连接是否正常");
        message.put(-4,"-4:没有检测到身份证,请检查身份证是否正确放置");
        message.put(-5,"-5:与后台传输超时,请更换较好的网络环境再试");
        message.put(-6,"-6:读取身份证出错,请不要移动身份证");
        message.put(-7,"-7:读取出错,请重试");
        message.put(-8,"-8:打开身份证错误,请检查身份证是否正确放置");
        message.put(-9,"-9:连接服务器失败,请检查网络是否正常连接");
        message.put(-10,"-10:获取服务器地址失败，请检查后台配置是否正确");
        message.put(-11,"-11:网络传输中断，请检测网络是否正常");
        message.put(-12,"-12:服务器繁忙,请稍后再试");
        return message;
    }

   //发送设备日志信息
    public static void sendReport(final int errorCode, final ManagerInfo info, final String host, final int port,String time) {

        try
        {
            // The end time is taken when the report is built, in compact yyyyMMddHHmmss form,
            // while DECODE_TIME is whatever string the caller passes as time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String endTime = sdf.format(new Date());

            // A zero error code or a missing host sends nothing, so only nonzero codes are
            // reported.
            if (errorCode == 0 || host == null) return;
            //日志json
            byte[] data = buildLogJson(info,errorCode,time,endTime).getBytes();
            int length = data.length + 2; //有效数据包长度，包括标签和内容（2个命令字+命令字长度）
            byte[] lenght = ByteUtil.toBytesOrdered(length,false);
            byte[] code = ByteUtil.toBytes(errorCode);
            // The frame is 0x55 0xAA, two length bytes, tag 0x5C, one error-code byte, the JSON,
            // then 0xFF, so it holds length + 5 bytes. For 100 bytes of JSON, length is 102 and
            // content is 107 bytes, with the JSON at offsets 6 to 105 and 0xFF at 106.
            byte[] content = new byte[length + 4 + 1];
            content[0] = (byte) 0x55;
            content[1] = (byte) 0xAA;
            // Only the first two bytes of the ordered length array are copied, into offsets 2 and
            // 3.
            System.arraycopy(lenght,0,content,2,2);
            content[4] = (byte) 0x5C;
            // The error code's low byte (the last of its big-endian bytes) is written at offset 5.
            System.arraycopy(code, 3, content, 5, 1);
            System.arraycopy(data,0,content,6,data.length);
            content[content.length - 1] = (byte) 0xFF;
            final byte[] packet = content;
            // Network I/O runs on a new thread so the caller never waits on the connection;
            // failures there are only printed and never reach the caller.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Socket socket = new Socket();
                    try {
                        //流量类别（低成本和低延迟）
                        socket.setTrafficClass(0x02 | 0x10);
                        //设置接收到发送数据的最大缓存
                        socket.setReceiveBufferSize(64);
                        socket.setSendBufferSize(64);
                        socket.setTcpNoDelay(true);
                        //阻塞的超时时间
                        socket.setSoTimeout(10000);
                        // Binding to null picks an ephemeral local port and a local address before
                        // connecting.
                        socket.bind(null);
                        // The connection attempt gives up after 5 seconds; the 10-second read
                        // timeout has no effect here because nothing is read back.
                        socket.connect((new InetSocketAddress(host, port)), 5000);
                        OutputStream os = socket.getOutputStream();
                        os.write(packet, 0, packet.length);
                        os.flush();
                        // The socket is closed right after the flush; on any error the catch
                        // closes it too and ignores a failing close.
                        socket.close();

                    } catch (Throwable t) {
                        t.printStackTrace();
                        try {
                            socket.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }).start();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Returns a readable local timestamp, in a different format from the compact end time used in
     * sendReport.
     */
    public String getCurrentTime()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }
}
