package com.renletro.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ReaderUtilTest {

    @Test
    public void errorIsReportedToServerAsFrame() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            listener.setSoTimeout(10000);
            ManagerInfo info = new ManagerInfo().deviceSn("SR-1");

            ReaderUtil.sendReport(-9, info, "127.0.0.1", listener.getLocalPort(), "2026-12-17 01:00:00");

            try (Socket socket = listener.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[6];
                in.readFully(head);
                int length = (head[2] & 0xFF) | (head[3] & 0xFF) << 8;
                byte[] json = new byte[length - 2];
                in.readFully(json);
                assertEquals(0x55, head[0] & 0xFF);
                assertEquals(0xAA, head[1] & 0xFF);
                assertEquals(0x5C, head[4] & 0xFF);
                assertEquals(-9, head[5]);
                assertEquals(0xFF, in.readByte() & 0xFF);
                JSONObject report = new JSONObject(new String(json, "UTF-8"));
                assertEquals("SR-1", report.getString("READER_SERIAL"));
                assertEquals("-9:连接服务器失败,请检查网络是否正常连接", report.getString("ERROR_MESSAGE"));
                assertEquals("2026-12-17 01:00:00", report.getString("DECODE_TIME"));
            }
        }
    }

    @Test
    public void successIsNotReported() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            listener.setSoTimeout(500);
            ReaderUtil.sendReport(0, new ManagerInfo(), "127.0.0.1", listener.getLocalPort(), "");
            try {
                listener.accept().close();
                throw new AssertionError("a report was sent");
            } catch (java.net.SocketTimeoutException expected) {
                // nothing came
            }
        }
    }

    @Test
    public void serialNumberIsTheDeviceIdInCapitals() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86a123");

        assertEquals("86A123", ReaderUtil.getSerialNumber(context));
    }
}
