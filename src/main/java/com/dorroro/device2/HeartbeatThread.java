package com.dorroro.device2;

import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads everything the K21 module sends while the link is up. Single bytes are its status
 * (Protocol.CODE_F1 prepared, F2 busy, F3 busy in a transaction, F4 transaction time out, F5
 * security attack); a frame (STX, two length bytes, payload, ETX, XOR of the bytes from the length
 * to ETX) is a command's answer, whose first payload byte is the result (0 done, 1 more to come,
 * any other failed). Status goes to DeviceController.status, answers to pendingResult, where the
 * waiting sender picks them up.
 */
class HeartbeatThread extends Thread {
    private final DeviceController controller;
    private volatile boolean running;

    HeartbeatThread(DeviceController controller) {
        this.controller = controller;
        setDaemon(true);
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        byte[] first = new byte[1];
        while (running) {
            try {
                controller.transport.readWithTimeout(first, 20, TimeUnit.MILLISECONDS);
                if (first[0] == DeviceController.STX[0]) {
                    readFrame();
                } else {
                    onStatus(first[0]);
                }
            } catch (TimeoutException e) {
                // nothing sent: keep listening
            } catch (IOException | RuntimeException e) {
                // disconnect closes the transport under a read that is polling it
                if (running) {
                    Log.e(DeviceController.TAG, "link lost: " + e.getMessage());
                    controller.status = DeviceStatus.CONNECT_FAILED;
                }
                return;
            }
        }
    }

    private void onStatus(byte code) {
        if (code == Protocol.CODE_F1[0]) {
            controller.status = DeviceStatus.PREPARED;
        } else if (code == Protocol.CODE_F2[0]) {
            controller.status = DeviceStatus.BUSY;
        } else if (code == Protocol.CODE_F3[0]) {
            controller.status = DeviceStatus.BUSY_IN_TRANSACTION;
        } else if (code == Protocol.CODE_F4[0]) {
            controller.timeoutSet = false;
            controller.status = DeviceStatus.PREPARED;
            if (controller.listener != null) {
                controller.listener.onTimeout();
            }
        } else if (code == Protocol.CODE_F5[0]) {
            controller.status = DeviceStatus.SECURITY_ATTACK;
        }
    }

    private void readFrame() throws IOException, TimeoutException {
        byte[] length = new byte[2];
        controller.transport.readWithTimeout(length, 1, TimeUnit.SECONDS);
        int n = ((length[0] & 0xff) << 8) | (length[1] & 0xff);
        byte[] rest = new byte[n + 2];
        controller.transport.readWithTimeout(rest, 1, TimeUnit.SECONDS);
        byte check = (byte) (length[0] ^ length[1]);
        for (int i = 0; i <= n; i++) {
            check ^= rest[i];
        }
        if (n < 1 || rest[n] != DeviceController.ETX[0] || rest[n + 1] != check) {
            controller.pendingResult = new CommandResult(DeviceStatus.PREPARED, ResultCode.PACKAGE_ERROR, null, new Throwable("Bad frame!"));
            return;
        }
        ResultCode code = rest[0] == 0 ? ResultCode.SUCCESS : rest[0] == 1 ? ResultCode.CONTINUE : ResultCode.FAILED;
        controller.status = DeviceStatus.PREPARED;
        controller.pendingResult = new CommandResult(DeviceStatus.PREPARED, code, Arrays.copyOfRange(rest, 1, n), null);
    }
}
