/*
 * Reads framed replies from a Bluetooth socket on its own thread and hands each complete frame to
 * the owning BtReadClient. Incoming bytes are appended to a DataTransfer buffer. The loop then
 * alternates between two steps: it takes a 7-byte header, whose bytes 5 and 6 give the body
 * length, and then waits until that many body bytes are buffered before dispatching by header
 * type. send() and every completed frame except client.B ones call reset(), which replaces the
 * buffer and discards unread bytes. The loop stops when close() nulls the socket or when reading
 * fails.
 */
package com.cyrelio.sdk.bt;

import android.bluetooth.BluetoothSocket;

import com.cyrelio.sdk.DataTransfer;
import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.utils.ByteUtils;
import com.cyrelio.sdk.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

class BtReadThread extends Thread {

    private DataInputStream input;
    private DataOutputStream output;
    private BluetoothSocket socket;
    int headerSize;//解析头数据长度
    private DataTransfer transfer;
    /**
     * Kept after the header is consumed because the body dispatch below compares it again to
     * choose the handler.
     */
    private byte[] headerBytes;
    /**
     * -1 means the next bytes expected are a header; any other value is the body length still
     * awaited for the header held in headerBytes.
     */
    private int pendingLength;
    final BtReadClient client;

    /**
     * Each read takes at most 256 bytes, so longer frames are assembled across several reads in
     * transfer.
     */
    private byte[] readBuffer = new byte[256];

    public BtReadThread(BtReadClient client, BluetoothSocket socket) {
        this.client = client;

        this.socket = socket;
        try {
            input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            output = new DataOutputStream(socket.getOutputStream());
            headerSize = 7;
            reset();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("");
        }
    }

    /**
     * Returns the parser to the waiting-for-header state with a new DataTransfer created with
     * 3096, dropping whatever was buffered.
     */
    public void reset() {
        this.pendingLength = -1;
        this.transfer = new DataTransfer(3096);
    }

    public void send(byte[] bytes) {
        try {
            // Parser state is cleared before writing so leftovers from an earlier exchange cannot
            // be taken as the header of this command's reply; a write failure closes the socket,
            // which also ends the read loop.
            reset();
            output.write(bytes);
            LogUtils.i(""+ ByteUtils.formatData(bytes, 128));
        } catch (IOException e) {
            e.printStackTrace();
            close();
        }
    }


    public void logError() {
        LogUtils.e("");
    }

    /**
     * Nulling the socket is what makes run() leave its loop; a read blocked in run() fails once
     * the socket closes, and the catch then returns without reporting a disconnect because socket
     * is null.
     */
    public void close() {
        try {
            if (socket !=null )socket.close();
            socket = null;
        } catch (IOException e) {
            LogUtils.e("");
        }
    }

    public void run() {
        int frameLength;
        while (socket != null) {
            try {
                // Blocks until data arrives; -1 means end of stream and is turned into an
                // IOException so it takes the same disconnect path as a read error.
                int read = this.input.read(readBuffer, 0, readBuffer.length);
                if (read < 0) {
                    throw new IOException("stream closed");
                }
                LogUtils.i(""+read+""+ByteUtils.formatData(Arrays.copyOf(readBuffer,read),100));
                if (read > 0) {
                    transfer.AddData(readBuffer, read);
                    // Parses as many whole frames as the buffer holds; each break leaves the
                    // remaining bytes for the next read.
                    while (transfer.GetDataLen() > 0) {
                        if (this.pendingLength == -1) {
                            if (transfer.GetDataLen() >= this.headerSize ) {
                                this.headerBytes = new byte[headerSize];
                                transfer.ReadMultiData(headerBytes,headerBytes.length);
                                LogUtils.i(""+ByteUtils.formatData(headerBytes));

                                // 按帧头类型解析数据长度
                                if (Arrays.equals(new byte[]{ (byte) 0xA5, (byte) 0xA5 }, Arrays.copyOf(headerBytes, 2))) {
                                    // Body length is big-endian in header bytes 5 and 6, masked
                                    // against sign extension: bytes 0x01 0x02 give 258.
                                    frameLength = (((int) this.headerBytes[5]) & 255) << 8 | (255 & ((int) this.headerBytes[6]));
                                }else if (Arrays.equals(client.B, Arrays.copyOf(this.headerBytes, 5))) {
                                    frameLength = (((int) this.headerBytes[5]) & 255) << 8 | (255 & ((int) this.headerBytes[6]));
                                    // For client.B headers only lengths 3 to 84 are accepted;
                                    // otherwise pendingLength stays -1 and, the header having been
                                    // consumed, the loop looks for a new header in the following
                                    // bytes. client.receiving is true while such a body is
                                    // pending.
                                    if (frameLength >= 3 && frameLength <= 84) {
                                        this.pendingLength = frameLength;
                                        client.receiving = true;
                                    }
                                    continue;
                                } else if (Arrays.equals(client.A, Arrays.copyOf(this.headerBytes, 5))) {
                                    frameLength = (((int) this.headerBytes[5]) & 255) << 8 | (255 & ((int) this.headerBytes[6]));
                                } else if (Arrays.equals(client.EA, Arrays.copyOf(this.headerBytes, 5))) {
                                    frameLength = (((int) this.headerBytes[5]) & 255) << 8 | (255 & ((int) this.headerBytes[6]));
                                } else if (headerBytes.length == 11 && Arrays.equals(client.head_unicom, Arrays.copyOf(headerBytes, 8))) {
                                    frameLength = (((int) this.headerBytes[10]) & 255) << 8 | (255 & ((int) this.headerBytes[9]));
                                } else {
                                    // An unrecognised header is reported with null arguments and
                                    // dropped; pendingLength stays -1, so parsing resumes at the
                                    // next read.
                                    client.handleDataWithCB(null, null);
                                    LogUtils.w("" + pendingLength + " " + ByteUtils.formatData(headerBytes));
                                    break;
                                }
                                this.pendingLength = frameLength;
                            } else {
                                break;
                            }

                        } else if (this.transfer.GetDataLen() < this.pendingLength) {
                            break;
                        } else {
                            // A zero length, as when header bytes 5 and 6 are both 0x00, has no
                            // body to read, so the parser returns to waiting for a header.
                            if (this.pendingLength <= 0) {
                                this.pendingLength = -1;
                                break;
                            } else {
                                byte[] body = new byte[this.pendingLength];
                                this.transfer.ReadMultiData(body, pendingLength);
                                if(Arrays.equals(new byte[]{ (byte) 0xA5, (byte) 0xA5 }, Arrays.copyOf(headerBytes, 2))){
                                    if(body.length>= 2) {
                                        // The status is the second-to-last body byte: a body 0x10
                                        // 0x90 0x00 sets resultCode to 0x90 before cancelLatch()
                                        // is called.
                                        client.resultCode = body[body.length - 2];
                                        client.cancelLatch();
                                    }
                                } else  if (Arrays.equals(client.B, Arrays.copyOf(this.headerBytes, 5))) {
                                    client.receiving = false;
                                    LogUtils.i(""+ ByteUtils.formatData(body));
                                    client.handleData(headerBytes, body);
                                    // client.B frames skip reset(), so bytes already buffered
                                    // behind this frame stay and are parsed in the next pass.
                                    pendingLength = -1;
                                    continue;
                                } else if (Arrays.equals(client.A, Arrays.copyOf(this.headerBytes, 5))) {
                                    LogUtils.i(""+ ByteUtils.formatData(body));
                                    client.handleDataWithCA(body, pendingLength);
                                    client.cancelLatch();
                                } else if (Arrays.equals(client.EA, Arrays.copyOf(this.headerBytes, 5))) {
                                    LogUtils.i(""+ ByteUtils.formatData(body));
                                    client.handleDataWithCA(body, pendingLength);
                                    client.cancelLatch();

                                } else if (headerBytes.length == 11 && Arrays.equals(client.head_unicom, Arrays.copyOf(headerBytes, 8))) {
                                    LogUtils.i(""+ ByteUtils.byteToHexString(body));
                                    client.handleUnicomData(headerBytes, body, pendingLength);
                                    client.cancelLatch();
                                } else {
                                    continue;
                                }
                                // Other handled frames end the exchange, and reset() discards
                                // anything buffered after the body.
                                reset();
                            }
                        }
                    }
                }else{
                    try {
                        // A zero-byte read waits 20 ms instead of looping straight back.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                LogUtils.i(""+e.getMessage());
                if (this.socket != null) {
                    // A disconnect is reported only when the client still has a connection in
                    // state 2: the state drops to 0, the listener gets false, the pending result
                    // becomes code 187 and the client forgets this thread and its connection.
                    if (client.connection == null || BtReadClient.connectState != 2) return;
                    BtReadClient.connectState = 0;
                    if(client.connectListener!=null) {
                        client.connectListener.connectResult(false);
                    }
                    client.retIDCard = new IDCardItem(187);
                    client.connection = null;
                    client.readThread = null;
                }
                return;
            }
        }
    }
}
