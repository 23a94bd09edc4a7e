// Stand-in for the ST710 readers' ID-card decode server, which can't be had: it listens on this
// machine (port from the command line or the constructor; CardSDK.setServerAddress/Port point at
// it). It takes CardSDK's request (two-byte length, key length and key, then the card's files of
// 320, 256, 1024 and 1024 bytes) and answers in the server's frame (01 00, a four-byte length,
// the data): result code 0, the 256-byte text block and the photo as a BMP file, made by the WLT
// decoder stand-in. The real server decrypts the files; this one takes them as plain, and answers
// code 2 when the text block is empty (padded to three bytes, as the client waits for nine).
//   run: java -cp <classes> com.ralvivan.standin.DecodeServer 9123
package com.ralvivan.standin;

import com.Evtator.iDRBtLib.iDRBtDev;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class DecodeServer extends Thread {
    private final ServerSocket serverSocket;

    public DecodeServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        setDaemon(true);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        DecodeServer server = new DecodeServer(args.length > 0 ? Integer.parseInt(args[0]) : 9123);
        System.out.println("decode server on port " + server.getPort());
        server.run();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                byte[] request = new byte[length - 2];
                in.readFully(request);
                answer(socket.getOutputStream(), decode(request));
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private static byte[] decode(byte[] request) {
        int files = 1 + (request[0] & 0xFF);
        if (request.length < files + 320 + 256 + 1024) {
            return new byte[]{2, 0, 0};
        }
        byte[] text = Arrays.copyOfRange(request, files + 320, files + 320 + 256);
        byte[] wlt = Arrays.copyOfRange(request, files + 576, files + 1600);
        if (Arrays.equals(text, new byte[256])) {
            return new byte[]{2, 0, 0};
        }
        byte[] bmp = new byte[iDRBtDev.BMP_SIZE];
        iDRBtDev.dewlt(wlt, bmp);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(text, 0, text.length);
        out.write(bmp, 0, bmp.length);
        return out.toByteArray();
    }

    private static void answer(OutputStream out, byte[] data) throws IOException {
        out.write(new byte[]{1, 0, (byte) data.length, (byte) (data.length >> 8), (byte) (data.length >> 16), (byte) (data.length >> 24)});
        out.write(data);
        out.flush();
    }
}
