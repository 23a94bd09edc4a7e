/*
 * Opens a SocketClient to the owner's serverHost and serverPort on its own thread, registers the
 * owner as listener and sends a frame built from samSession.a(). Each failure path posts 90000001
 * to NfcDeviceThread.uiHandler, and success posts 10000001 unless the owner is already busy.
 */
package com.dorroro.nfc2;

import com.dorroro.device7.BluetoothChannel;
import com.dorroro.device7.SocketClient;

final class ConnectThread2 extends Thread {
    private NfcDeviceThread owner;

    ConnectThread2(NfcDeviceThread nfcDeviceThread) {
        this.owner = nfcDeviceThread;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            this.owner.channel = new SocketClient();
            if (!this.owner.channel.connect(this.owner.serverHost, this.owner.serverPort)) {
                SenterLog.error("SENTER.STAGE_LOG", "connectTcpDevice SERVER_CANNOT_CONNECT！");
                NfcDeviceThread.uiHandler.sendEmptyMessage(90000001);
                return;
            }
            this.owner.channel.setListener(this.owner);
            byte[] handshake = this.owner.samSession.a();
            // The frame is 8 header bytes plus payload: bytes 0 to 3 are 2, 0, 0, 32, the bytes
            // from intToBytes of the handshake length start at 4, and the payload starts at 8, so
            // a 128-byte handshake gives a 136-byte frame.
            this.owner.pendingApdu = new byte[handshake.length + 8];
            this.owner.pendingApdu[0] = 2;
            this.owner.pendingApdu[1] = 0;
            this.owner.pendingApdu[2] = 0;
            this.owner.pendingApdu[3] = 32;
            byte[] handshakeLength = BluetoothChannel.intToBytes(handshake.length);
            System.arraycopy(handshakeLength, 0, this.owner.pendingApdu, 4, handshakeLength.length);
            System.arraycopy(handshake, 0, this.owner.pendingApdu, 8, handshake.length);
            // A true result from send takes the branch that logs and posts 90000001; false is
            // treated as connected.
            if (this.owner.channel.send(this.owner.pendingApdu)) {
                SenterLog.error("SENTER.STAGE_LOG", "send rsa error！");
                NfcDeviceThread.uiHandler.sendEmptyMessage(90000001);
            } else {
                SenterLog.error("SENTER.STAGE_LOG", "服务器连接成功！");
                if (this.owner.busy) {
                    return;
                }
                NfcDeviceThread.uiHandler.sendEmptyMessage(10000001);
            }
        } catch (Exception unused) {
            SenterLog.error("SENTER.DEVICE_LOG", "服务器连接失败: " + this.owner.serverHost + ":" + this.owner.serverPort);
            NfcDeviceThread.uiHandler.sendEmptyMessage(90000001);
        }
    }
}
