package com.telvetor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.Evtator.iDRCtLib.IClientCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The INVS300 reader over Bluetooth SPP. A read finds the card, selects it and reads its text and
 * photo, each a frame made by InvsUtil.getCmdData (types 4, 5 and 7). Every answer is a frame
 * AA AA AA 96 69, a two-byte length, the status bytes 00 00 SW and the data, with an XOR check;
 * SW is 0x9F or 0x90 on success.
 */
public class BtReaderClient {
    private static final String TAG = "BtReaderClient";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int TIMEOUT_MS = 3000;
    private static final int[] READ_STEPS = {4, 5, 7};

    private final Context context;
    private IClientCallBack callBack;
    private BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;
    private String mac;
    private InvsIdCard card;

    public BtReaderClient(Context context) {
        this.context = context;
    }

    public void setCallBack(IClientCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean connectBt(String mac) {
        disconnectBt();
        try {
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                    .createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "connect failed", e);
            disconnectBt();
            return false;
        }
        this.mac = mac;
        if (callBack != null) {
            callBack.onBtState(true);
        }
        return true;
    }

    public boolean disconnectBt() {
        boolean closed = true;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
                closed = false;
            }
            if (callBack != null) {
                callBack.onBtState(false);
            }
        }
        socket = null;
        in = null;
        out = null;
        return closed;
    }

    /** resultFlag 0 with the card's data (Base64) in resultContent and the reader in mac, else -1 and errorMsg. */
    public Map<String, Object> readCert() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("mac", mac);
        result.put("resultContent", "");
        card = null;
        byte[] answer = null;
        for (int step : READ_STEPS) {
            answer = command(InvsUtil.getCmdData(step, null));
            if (answer == null) {
                result.put("resultFlag", -1);
                result.put("errorMsg", "读身份证失败");
                return result;
            }
        }
        if (answer.length < 270 + 1024 + 1) {
            result.put("resultFlag", -1);
            result.put("errorMsg", "接收数据失败");
            return result;
        }
        card = InvsUtil.IdCardByte2String(answer);
        result.put("resultFlag", 0);
        result.put("errorMsg", "读身份证成功");
        result.put("resultContent", Base64.encodeToString(Arrays.copyOfRange(answer, 10, answer.length - 1), Base64.NO_WRAP));
        return result;
    }

    /** The last card's WLT photo in Base64, null before a card is read. */
    public String readPhoto() {
        return card == null ? null : Base64.encodeToString(card.wlt, Base64.NO_WRAP);
    }

    /** Sends the frame and returns the whole answer frame, null on a link error, a bad frame or a failed status. */
    private byte[] command(byte[] frame) {
        if (out == null) {
            return null;
        }
        try {
            while (in.available() > 0) {
                in.skip(in.available());
            }
            out.write(frame);
            out.flush();
            byte[] head = receive(7);
            if (head == null || !InvsUtil.checkHead(head)) {
                return null;
            }
            int length = ((head[5] & 0xFF) << 8) | (head[6] & 0xFF);
            byte[] body = receive(length);
            if (body == null || length < 4) {
                return null;
            }
            byte[] answer = new byte[7 + length];
            System.arraycopy(head, 0, answer, 0, 7);
            System.arraycopy(body, 0, answer, 7, length);
            byte status = answer[9];
            if (InvsUtil.ChkSum(answer, 5, length + 1) != answer[answer.length - 1]
                    || (status != (byte) 0x90 && status != (byte) 0x9F)) {
                return null;
            }
            return answer;
        } catch (IOException e) {
            Log.e(TAG, "command failed", e);
            return null;
        }
    }

    private byte[] receive(int length) throws IOException {
        byte[] data = new byte[length];
        int count = 0;
        long deadline = SystemClock.uptimeMillis() + TIMEOUT_MS;
        while (count < length) {
            if (in.available() > 0) {
                count += in.read(data, count, length - count);
            } else if (SystemClock.uptimeMillis() > deadline) {
                return null;
            } else {
                SystemClock.sleep(5);
            }
        }
        return data;
    }
}
