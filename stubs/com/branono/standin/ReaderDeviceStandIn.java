// Stand-in for the Bluetooth/OTG ID-card reader (a device) that net3.ReaderDriver, com.renletro.reader and
// bluetooth2 read from: it answers the reader's frames on the streams of the link it is served on (the host's
// Bluetooth socket: ShadowBluetoothSocket's getOutputStreamSink and getInputStreamFeeder). -112 opens the card:
// with a card its serial number; with none the reader's no-card frame 0x91 with no data. -91 reads the card's data,
// 40 the reader's serial number (SERIAL); other frames are answered with status 0 and their own data.
package com.branono.standin;

import com.branono.protocol.Frame;
import com.branono.transport.Transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReaderDeviceStandIn {
    /** A letter, 3 hex digits, a letter, 1 hex digit, the rest hex: the reader reads it as A255B100062. */
    public static final String SERIAL = "A0FFB1003E";
    private final byte[] cardData;
    public volatile boolean cardPresent = true;

    public ReaderDeviceStandIn(byte[] cardData) {
        this.cardData = cardData;
    }

    public Frame answer(Frame request) {
        byte[] data = request.getData();
        if (request.getCommand() == -112 && !cardPresent) {
            return new Frame().setCommand((byte) 0x91).setStatus((byte) 0).setData(new byte[0]);
        } else if (request.getCommand() == -112) {
            data = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        } else if (request.getCommand() == -91) {
            data = cardData;
        } else if (request.getCommand() == 40) {
            data = SERIAL.getBytes();
        }
        return new Frame().setCommand(request.getCommand()).setStatus((byte) 0).setData(data);
    }

    /** Answers the frames read from in on out, on a thread of its own. */
    public void serve(InputStream in, OutputStream out) {
        final Transport transport = Transport.create(new DataInputStream(in), new DataOutputStream(out));
        Thread thread = new Thread("reader-device-stand-in") {
            @Override
            public void run() {
                while (true) {
                    try {
                        transport.send(answer(transport.receive(new Frame())));
                    } catch (IOException e) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                            return;
                        }
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A resident card as the server sends it: 3 bytes, the 256-byte text block (UTF-16LE fields
     * padded with spaces), 1 byte, the photo's length and the photo.
     */
    public static byte[] card(String name, String number, byte[] photo) throws IOException {
        int[] offsets = {0, 30, 32, 36, 52, 122, 158, 188, 204, 220, 256};
        String[] values = {name, "1", "01", "19900102", "北京市东城区一号", number, "北京市公安局东城分局",
                "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"};
        byte[] data = new byte[262 + photo.length];
        for (int i = 0; i < values.length; i++) {
            StringBuilder field = new StringBuilder(values[i]);
            while (field.length() * 2 < offsets[i + 1] - offsets[i]) {
                field.append(' ');
            }
            System.arraycopy(field.toString().getBytes("UTF-16LE"), 0, data, 3 + offsets[i], offsets[i + 1] - offsets[i]);
        }
        data[260] = (byte) photo.length;
        System.arraycopy(photo, 0, data, 262, photo.length);
        return data;
    }
}
