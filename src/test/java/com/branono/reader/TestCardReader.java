package com.branono.reader;

import com.branono.protocol.Frame;
import com.branono.transport.Transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The ID-card reader with a card on it, for the tests: -112 opens the card (its serial number),
 * -91 reads the card's data, any other command is answered with status 0 and the request's data.
 * It serves a CardChannel directly or a frame stream (Bluetooth, USB).
 */
class TestCardReader implements CardChannel {
    static final byte[] SERIAL = {1, 2, 3, 4, 5, 6, 7, 8};
    final byte[] cardData;
    volatile boolean cardPresent = true;
    private StateListener listener;

    TestCardReader(byte[] cardData) {
        this.cardData = cardData;
    }

    Frame answer(Frame request) {
        byte[] data = request.getData();
        if (request.getCommand() == -112) {
            data = cardPresent ? SERIAL : new byte[0];
        } else if (request.getCommand() == -91) {
            data = cardData;
        }
        return new Frame().setCommand(request.getCommand()).setStatus((byte) 0).setData(data);
    }

    /** Answers the frames read from in on out, on a thread of its own. */
    void serve(final InputStream in, final OutputStream out) {
        final Transport transport = Transport.create(new DataInputStream(in), new DataOutputStream(out));
        Thread thread = new Thread("test-card-reader") {
            @Override
            public void run() {
                while (true) {
                    try {
                        transport.send(answer(transport.receive(new Frame())));
                    } catch (IOException e) {
                        // a piped stream's writer thread ended: wait for the next one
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

    /** The resident card's field offsets in the text block. */
    static final int[] RESIDENT = {0, 30, 32, 36, 52, 122, 158, 188, 204, 220, 256};

    /** A 256-byte text block: values in UTF-16LE between the given offsets, padded with spaces. */
    static byte[] textBlock(int[] offsets, String... values) {
        byte[] block = new byte[256];
        for (int i = 0; i < values.length; i++) {
            StringBuilder field = new StringBuilder(values[i]);
            while (field.length() * 2 < offsets[i + 1] - offsets[i]) {
                field.append(' ');
            }
            try {
                byte[] bytes = field.toString().getBytes("UTF-16LE");
                System.arraycopy(bytes, 0, block, offsets[i], offsets[i + 1] - offsets[i]);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return block;
    }

    /** The card data as the server sends it: 3 bytes, the text block, 1 byte, photo length, photo. */
    static byte[] cardData(byte[] textBlock, byte[] photo) {
        byte[] data = new byte[262 + photo.length];
        System.arraycopy(textBlock, 0, data, 3, 256);
        data[260] = (byte) photo.length;
        data[261] = (byte) (photo.length >> 8);
        System.arraycopy(photo, 0, data, 262, photo.length);
        return data;
    }

    static byte[] zhangSan() {
        return cardData(textBlock(RESIDENT, "张三", "1", "01", "19900102", "北京市东城区一号", "11010119900102001X",
                "北京市公安局东城分局", "20100102", "20300102", "北京市西城区二号院三号楼四单元五层"), new byte[]{9, 8, 7});
    }

    // CardChannel: the card is opened with connectCard and relayed with transmitApdu
    @Override
    public Frame connectCard() {
        return answer(new Frame().setCommand((byte) -112));
    }

    @Override
    public Frame transmitApdu(Frame frame) {
        return answer(frame);
    }

    @Override
    public Frame readCardData() {
        return answer(new Frame().setCommand((byte) 17));
    }

    @Override
    public Frame transmitAlt(Frame frame) {
        return answer(frame);
    }

    @Override
    public Frame transmitSecure(Frame frame) {
        return answer(frame);
    }

    @Override
    public Frame transmitRaw(Frame frame) {
        return answer(frame);
    }

    @Override
    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCardState() {
        return 3;
    }

    @Override
    public int getReaderType() {
        return 0;
    }

    @Override
    public int getChannelId() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }
}
