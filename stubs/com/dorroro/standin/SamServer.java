// Stand-in for the Senter readers' SAM server (the ID-card decoding server), which can't be had: it
// listens on this machine (nfc2.NfcDeviceThread.setCardNumber/setSequence, NfcDevice.setHost/setPort
// and BluetoothCardReader2.setServerHost/setServerPort point at it). Frames are 02 00, two command
// bytes, a four-byte little-endian length and the body, encrypted as the SenterEncryption stand-in
// does (stubs/native/senterencryption.c). A session: the handshake (the reader's 16-byte key; the
// answer 01 20 holds the 9-byte serial and the 32-byte session key), the terminal's packet (02 20,
// which must start BB BB BB 96 69; else 03 20 00, a rejected SAM), then the SAM's id (05 10) and
// the start of the card (03 20 01); the card's answers (1000) are met by GET CHALLENGE, INTERNAL
// and EXTERNAL AUTHENTICATE (02 10), the card's four files (3002..3008) are taken one by one (03 30,
// 05 30, 07 30, 09 30), and the read command (1030) is answered (0B 30) with the SAM's reply: status 90, the
// 256-byte holder text and the 1024-byte photo, in the readers' chunked form. The real SAM
// decrypts the files; this one takes the text (second file) and the photo (third file) as plain,
// and answers status 41 (card read failed) when the text is blank.
//   run: java -cp <classes> com.dorroro.standin.SamServer 6000
package com.dorroro.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import static com.ralvivan.readcard.idcard2.ByteUtil.concat;

public class SamServer extends Thread {
    private static final byte[] SAM_PREAMBLE = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};
    private final ServerSocket serverSocket;
    private final SecureRandom random = new SecureRandom();
    private final String samId;

    public SamServer(int port, String samId) throws IOException {
        serverSocket = new ServerSocket(port);
        this.samId = samId;
        setDaemon(true);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        SamServer server = new SamServer(args.length > 0 ? Integer.parseInt(args[0]) : 6000, "05010000-20261217-0000000001");
        System.out.println("SAM server on port " + server.getPort());
        server.run();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread session = new Thread(() -> serve(socket));
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Socket socket) {
        byte[] sessionKey = new byte[32];
        byte[][] files = new byte[4][];
        boolean challenged = false;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] header = new byte[8];
                in.readFully(header);
                if (header[0] != 2 || header[1] != 0) {
                    return;
                }
                int length = (header[4] & 0xFF) | (header[5] & 0xFF) << 8 | (header[6] & 0xFF) << 16 | (header[7] & 0xFF) << 24;
                byte[] body = new byte[length];
                in.readFully(body);
                int command = (header[2] & 0xFF) << 8 | (header[3] & 0xFF);
                if (command == 0x0020) {
                    // handshake: the session key goes out under the reader's key
                    random.nextBytes(sessionKey);
                    byte[] serial = new byte[9];
                    random.nextBytes(serial);
                    byte[] plain = new byte[96];
                    random.nextBytes(plain);
                    plain[0] = 41;
                    plain[1] = 0;
                    System.arraycopy(serial, 0, plain, 2, 9);
                    System.arraycopy(sessionKey, 0, plain, 11, 32);
                    out.write(frame(1, 0x20, xor(body, plain)));
                    continue;
                }
                byte[] plain = xor(sessionKey, body);
                byte[] answer;
                switch (command) {
                    case 0x0220:
                        if (!startsWith(plain, new byte[]{(byte) 0xBB, (byte) 0xBB, (byte) 0xBB, (byte) 0x96, 0x69})) {
                            answer = frame(3, 0x20, xor(sessionKey, new byte[]{0}));
                        } else {
                            answer = concat(frame(5, 0x10, xor(sessionKey, samId.getBytes(StandardCharsets.US_ASCII))),
                                    frame(3, 0x20, xor(sessionKey, new byte[]{1})));
                        }
                        break;
                    case 0x0010:
                        challenged = true;
                        answer = apdu(sessionKey, new byte[]{0, (byte) 0x84, 0, 0, 8});
                        break;
                    case 0x0110:
                        byte[] authenticate = new byte[13];
                        random.nextBytes(authenticate);
                        System.arraycopy(new byte[]{0, (byte) (challenged ? 0x88 : 0x82), 0, 0, 8}, 0, authenticate, 0, 5);
                        challenged = false;
                        answer = apdu(sessionKey, authenticate);
                        break;
                    case 0x0230:
                    case 0x0430:
                    case 0x0630:
                    case 0x0830:
                        int file = (command >> 8) / 2 - 1;
                        files[file] = plain;
                        answer = frame(command >> 8 | 1, 0x30, xor(sessionKey, new byte[]{0}));
                        break;
                    case 0x1030:
                        answer = frame(0x0B, 0x30, xor(sessionKey, chunked(samAnswer(files[1], files[2]))));
                        break;
                    default:
                        return;
                }
                out.write(answer);
                out.flush();
            }
        } catch (IOException e) {
            // the reader closed the session
        }
    }

    /** The SAM's reply to the read command: status 90 with text and photo, or status 41. */
    private static byte[] samAnswer(byte[] text, byte[] photo) {
        boolean blank = text == null || photo == null;
        for (int i = 0; !blank && i < text.length && text[i] == 0; i++) {
            blank = i == text.length - 1;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (blank) {
            data.write(new byte[]{0, 4, 0, 0, 0x41}, 0, 5);
        } else {
            byte[] textBlock = Arrays.copyOf(text, 256);
            byte[] photoBlock = Arrays.copyOf(photo, 1024);
            int length = 3 + 4 + textBlock.length + photoBlock.length + 1;
            data.write(new byte[]{(byte) (length >> 8), (byte) length, 0, 0, (byte) 0x90, 1, 0, 4, 0}, 0, 9);
            data.write(textBlock, 0, textBlock.length);
            data.write(photoBlock, 0, photoBlock.length);
        }
        byte[] body = data.toByteArray();
        byte check = 0;
        for (byte b : body) {
            check ^= b;
        }
        return concat(concat(SAM_PREAMBLE, body), new byte[]{check});
    }

    /** The readers' chunked form: a spare byte, the length (data + 2), then 62 and 64-byte chunks each followed by a spare byte. */
    private static byte[] chunked(byte[] data) {
        int chunks = 1 + Math.max(0, data.length - 62 + 63) / 64;
        byte[] out = new byte[chunks * 65 + 1];
        out[1] = (byte) (data.length + 2);
        out[2] = (byte) ((data.length + 2) >> 8);
        int target = 3;
        for (int source = 0, inChunk = 2; source < data.length; source++) {
            out[target++] = data[source];
            if (++inChunk == 64) {
                target++;
                inChunk = 0;
            }
        }
        return out;
    }

    private static byte[] apdu(byte[] key, byte[] apdu) {
        byte[] plain = new byte[64];
        plain[1] = (byte) (apdu.length + 2);
        System.arraycopy(apdu, 0, plain, 3, apdu.length);
        return frame(2, 0x10, xor(key, plain));
    }

    private static byte[] frame(int first, int second, byte[] body) {
        byte[] frame = new byte[body.length + 8];
        frame[0] = 2;
        frame[2] = (byte) first;
        frame[3] = (byte) second;
        for (int i = 0; i < 4; i++) {
            frame[4 + i] = (byte) (body.length >> (8 * i));
        }
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    private static byte[] xor(byte[] key, byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        return data.length >= prefix.length && Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
    }
}
