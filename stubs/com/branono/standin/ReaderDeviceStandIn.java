// Stand-in for the Bluetooth/OTG/serial ID-card reader (a device) that net3.ReaderDriver, com.renletro.reader,
// bluetooth2 and com.branono.reader read from, with the card given to it: it answers the reader's frames on the
// streams of the link it is served on (the host's Bluetooth socket: ShadowBluetoothSocket's getOutputStreamSink and
// getInputStreamFeeder) until the host closes that link or close() is called, or as the reader's card channel (CardChannel). -112 opens
// the card: with a card its serial number; with none the reader's no-card frame 0x91 with no data. -92 authenticates
// the card (its answer to the server's step is the step's data), -91 reads the card's data, -111 releases the card
// (0x91), 40 gives the reader's serial number (SERIAL), the info command (0, no data) the reader's info block (INFO:
// 4 bytes, then its text); any other command is refused with status 1 and no data.
package com.branono.standin;

import com.branono.protocol.Frame;
import com.branono.reader.CardChannel;
import com.branono.reader.StateListener;
import com.branono.transport.Transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReaderDeviceStandIn implements CardChannel, Closeable {
    /** A letter, 3 hex digits, a letter, 1 hex digit, the rest hex: the reader reads it as A255B100062. */
    public static final String SERIAL = "A0FFB1003E";
    /** The info command's answer after its 4 bytes: maker, model, name and date, as the reader keeps them. */
    public static final String INFO = "SUNR SR-BT3 SUNRISE-IDR-BT3 20150801";
    /** A resident card's field offsets in the text block: name, sex, nation, birth, address, number, office, start, end, (rest). */
    public static final int[] RESIDENT = {0, 30, 32, 36, 52, 122, 158, 188, 204, 220, 256};
    private final byte[] serial;
    private final byte[] cardData;
    public volatile boolean cardPresent = true;
    private volatile boolean closed;
    private Thread thread;

    /** A reader with the card of this serial number and data on it. */
    public ReaderDeviceStandIn(byte[] serial, byte[] cardData) {
        this.serial = serial;
        this.cardData = cardData;
    }

    public Frame answer(Frame request) {
        byte command = request.getCommand();
        byte[] data = request.getData();
        if ((command == -112 || command == -92 || command == -91) && !cardPresent || command == -111) {
            return new Frame().setCommand((byte) 0x91).setStatus((byte) 0).setData(new byte[0]);
        } else if (command == -112) {
            data = serial;
        } else if (command == -91) {
            data = cardData;
        } else if (command == 40) {
            data = SERIAL.getBytes();
        } else if (command == 0 && data.length == 0) {
            data = ("\0\0\0\0" + INFO).getBytes();
        } else if (command != -92) {
            return new Frame().setCommand(command).setStatus((byte) 1).setData(new byte[0]);
        }
        return new Frame().setCommand(command).setStatus((byte) 0).setData(data);
    }

    /** Answers the frames read from in on out, on a thread of its own, until in ends (the host closed the link) or close. */
    public void serve(InputStream in, OutputStream out) {
        final Transport transport = Transport.create(new DataInputStream(in), new DataOutputStream(out));
        thread = new Thread("reader-device-stand-in") {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        transport.send(answer(transport.receive(new Frame())));
                    } catch (EOFException e) {
                        return;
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

    /** Switches the reader off: the serve thread ends. */
    @Override
    public void close() {
        closed = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * A card as the server sends it: 3 bytes, the 256-byte text block (the fields in UTF-16LE between the
     * offsets given, padded with spaces), 1 byte, the photo's length (16 bits, little-endian) and the photo.
     */
    public static byte[] card(int[] offsets, byte[] photo, String... fields) throws IOException {
        byte[] data = new byte[262 + photo.length];
        for (int i = 0; i < fields.length; i++) {
            StringBuilder field = new StringBuilder(fields[i]);
            while (field.length() * 2 < offsets[i + 1] - offsets[i]) {
                field.append(' ');
            }
            System.arraycopy(field.toString().getBytes("UTF-16LE"), 0, data, 3 + offsets[i], offsets[i + 1] - offsets[i]);
        }
        data[260] = (byte) photo.length;
        data[261] = (byte) (photo.length >> 8);
        System.arraycopy(photo, 0, data, 262, photo.length);
        return data;
    }

    // CardChannel: the reader served directly, as its serial link is (com.branono.u.a)
    @Override
    public Frame connectCard() {
        return answer(new Frame().setCommand((byte) -112));
    }

    @Override
    public Frame readCardData() {
        return answer(new Frame().setCommand((byte) 17));
    }

    @Override
    public Frame transmitApdu(Frame frame) {
        return answer(frame);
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
    }

    @Override
    public int getReaderType() {
        return 0;
    }

    /** 3: connected. */
    @Override
    public int getCardState() {
        return 3;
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
