/*
 * Keeps one outbound TCP connection with blocking send and receive, plus two background readers
 * that take the socket held when they are started. connect opens the socket and fills isall and
 * osall, which sent and receive use under the object's lock. stop and failed receives close them
 * through close_socket, which pauses a second. revthread loops over typed packets, passing 0x00
 * payloads to IdcardActivity.bluetoothService and storing a 0x01 name in
 * IdcardActivity.recvfilename. revbytethread makes one read and stores a name from a 0x80 0x02
 * reply in the same field, and connect must succeed before either thread is started.
 */
package com.lanvovel.idcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.Selector;
import java.nio.charset.Charset;

public class ReadCardTcpDataService {
    private boolean switchFlag = true;

    private Charset charset = Charset.forName("UTF-8");
    private Charset charset2 = Charset.forName("ASCII");
    private Selector selector = null;

    private Socket socketin=null;

    private BufferedInputStream isall = null;
    private BufferedOutputStream osall = null;

    private SharedPreferences systemPreference;
    private BroadcastReceiver receiver;

    public ReadCardTcpDataService(Context context)
    {

    }

    /**
     * Returns 1 once the socket and both streams exist, and 0 on any IOException. Reconnecting
     * first closes the old socket, which adds the one-second pause of close_socket while the lock
     * is held.
     */
    public synchronized int connect(String ServerIP, int ServerPort){
        try {
            Log.e("ERROR", "Socket connecting, IP:" + ServerIP + ", port:" + ServerPort);

            if (socketin != null) {
                close_socket(socketin, isall, osall);
                // Clearing the streams before the new socket exists means the cleanup below only
                // sees streams of this attempt.
                isall = null;
                osall = null;
            }
            socketin = new Socket(ServerIP,ServerPort);
            isall = new BufferedInputStream(socketin.getInputStream());
            osall = new BufferedOutputStream(socketin.getOutputStream());
            return 1;
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.e("ERROR", "Socket connect failure.");
            // Closes what this attempt left: isall is set only if getOutputStream threw, and
            // socketin may still be the old, already closed socket when the Socket constructor
            // failed.
            try {
                if (isall != null) {
                    System.out.println("is is not null");
                    socketin.shutdownInput();
                    isall.close();
                }
                if (osall != null) {
                    System.out.println("os is not null");
                    socketin.shutdownOutput();
                    osall.close();
                }
                if (socketin != null) {
                    System.out.println("s is not null");
                    socketin.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Writes and flushes the first data_len bytes. Returns -1 if that throws, for example after
     * stop, and 0 otherwise, including when never connected and nothing is sent.
     */
    public synchronized int sent(byte data[], int data_len){
        try {
            if (osall != null) {
                osall.write(data, 0, data_len);
                osall.flush();

                Log.e("Test", "Pass tcp send Here 31.");

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Test", "Pass tcp send Here 5.");

            return -1;
        }

        return 0;
    }

    /**
     * Blocks until exactly revlen bytes arrive, each read waiting up to 30 seconds. A timeout, end
     * of stream or any error sets the first byte to -1 and closes the connection; without a
     * connection it returns revlen zero bytes.
     */
    public synchronized byte[] receive(int revlen){
        byte data[] = new byte[revlen];
        Log.e("Test", "Pass tcp send Here receive 32.");

        try {
            if (isall != null) {
                socketin.setSoTimeout(30000);
                int total = 0;
                // Reads may return less than asked; e.g. for revlen 10, a first read of 4 makes
                // the next read ask for 6 at offset 4.
                while (total < revlen) {
                    int n = isall.read(data, total, revlen - total);
                    if (n < 0) {
                        throw new IOException("Connection closed");
                    }
                    total += n;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            data[0] = -1;
            close_socket(socketin,isall,osall);
        }

        return data;
    }

    /**
     * The ClientThread constructor calls socketin.getInputStream, so before connect this throws a
     * NullPointerException to the caller.
     */
    public synchronized void revthread(){
        Runnable r1 = new ClientThread(socketin,1);
        new Thread(r1).start();
    }

    /**
     * The fields still refer to the closed objects afterwards, so sent returns -1 until connect
     * runs again.
     */
    public synchronized void stop(){
        close_socket(socketin, isall, osall);
    }

    public synchronized void revbytethread(){
        Runnable r1 = new ReceiveByteThread(socketin, 1);
        new Thread(r1).start();
    }

    /**
     * Makes one read of up to 100 bytes with a 20-second timeout and acts on the first two bytes.
     * A 0x80 0x02 reply stores the rest as a UTF-8 name in IdcardActivity.recvfilename and closes
     * the socket, other replies are only logged, and any I/O error or timeout closes the socket.
     * flag is checked once, so stopit matters only before run starts.
     */
    private class ReceiveByteThread extends Thread {
        private Socket socket = null;

        private BufferedInputStream input = null;
        private BufferedOutputStream output = null;


        private int sendmessageflag = 0;

        private int syn_flag = 0;

        private int flag = 1;

        public ReceiveByteThread(Socket socket, int temflag) {
            super();
            this.flag = temflag;
            this.socket = socket;

            try {
                input = new BufferedInputStream(socket.getInputStream());
                output = new BufferedOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void stopit() {
            flag = 0;
        }

        public void run() {

            if (flag == 1) {
                try {
                    socket.setSoTimeout(20000);
                    byte[] recvDetail = new byte[100];

                    // recvlen is -1 at end of stream; the buffer then stays zero and no branch
                    // matches.
                    int recvlen = input.read(recvDetail);

                    Log.e("Error", "receive something." + "recvDetail[0]=" + recvDetail[0]+",recvDetail[1]="+recvDetail[1]);
                    if (recvDetail[0] == (byte) 0x81) {

                        if (recvDetail[1] == (byte) 0x13) {
                            Log.e("Error", "pass 0x13");
                        }
                    }else if(recvDetail[0]==(byte)0x80){
                        if(recvDetail[1]==0x02){
                            // The name is bytes 2 to recvlen-1; e.g. recvlen 7 gives 5 bytes.
                            if(recvlen>2) {
                                byte[] filename = new byte[recvlen - 2];
                                for (int i = 2; i < recvlen; i++) {
                                    filename[i - 2] = recvDetail[i];
                                }
                                try {
                                    String recvstr = new String(filename, 0, recvlen - 2, "UTF8");
                                    Log.e("Error", "data is:" + recvstr);
                                    IdcardActivity.recvfilename = recvstr;

                                    close_socket(socket, input, output);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if(recvDetail[1]==0x03){
                            Log.e("Error", "Time Out.");
                            Log.e("ERROR", "Read card failure bbbbbb.");
                        }
                    }

                } catch (InterruptedIOException e) {
                    // SocketTimeoutException is an InterruptedIOException, so a 20-second silence
                    // lands here.
                    Log.e("ERROR", "test here OD TcpSocketAnalyze receive run 5 1");
                    Log.e("ERROR", "Read card failure ccccccc.");
                    e.printStackTrace();

                    close_socket(socket,input,output);

                } catch (SocketException e) {
                    e.printStackTrace();

                    close_socket(socket,input,output);

                    Log.e("ERROR", "Read card failure ddddddd.");

                } catch (IOException e) {
                    e.printStackTrace();

                    close_socket(socket,input,output);

                    Log.e("ERROR", "Read card failure eeeeeee.");

                }
            }
        }
    }


    /**
     * Closes input, output and socket in that order, skipping nulls; one close that throws skips
     * the rest. The one-second sleep afterwards delays every caller, and the synchronized callers
     * keep their lock for that time.
     */
    private void close_socket(Socket socket,BufferedInputStream input,BufferedOutputStream output){
        try {
            if (input != null) {
                System.out.println("is isnot null");
                input.close();
            }
            if (output != null) {
                System.out.println("os isnot null");
                output.close();
            }
            if (socket != null) {
                System.out.println("s isnot null");
                socket.close();
            }
            System.out.println("获得数据线程：释放结束");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }



    /**
     * Reads typed packets whose first byte sets their size: 65 bytes for 0x00 and 31 for 0x01. A
     * 0x00 packet's payload goes to IdcardActivity.bluetoothService when that is set, and the loop
     * goes on. A 0x01 packet's name goes to IdcardActivity.recvfilename and the thread returns
     * with the socket left open, as it also does for any other first byte. One-second silences
     * repeat the loop, while other I/O errors close the socket and end it.
     */
    private class ClientThread extends Thread {

        private Socket socket = null;

        private BufferedInputStream input = null;
        private BufferedOutputStream output = null;

        private int sendmessageflag = 0;

        private int syn_flag = 0;

        private int flag = 1;


        public ClientThread(Socket socket,int temflag) {
            super();
            this.flag = temflag;
            this.socket = socket;

            try {
                input = new BufferedInputStream(socket.getInputStream());
                output = new BufferedOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void stopit() {
            flag = 0;
        }

        public void run() {

            while(flag == 1){
                try{
                    socket.setSoTimeout(1000);
                    byte[] recvDetail = new byte[65];
                    int total = input.read(recvDetail);
                    if (total < 0) {
                        throw new SocketException("Connection closed");
                    }
                    // Example: a first read of 20 bytes starting with 0x01 gives need 31, so 11
                    // more are read; an unknown first byte makes need equal total.
                    int need = recvDetail[0] == (byte)0x00 ? 65 : (recvDetail[0] == (byte)0x01 ? 31 : total);
                    // A timeout here also goes to the InterruptedIOException handler, and the
                    // partly read packet is lost because each pass allocates a new buffer.
                    while (total < need) {
                        int n = input.read(recvDetail, total, need - total);
                        if (n < 0) {
                            throw new SocketException("Connection closed");
                        }
                        total += n;
                    }

                    IdcardActivity.printHexString(recvDetail,10);
                    if(recvDetail[0]==(byte)0x00){
                        // Forward the payload after the type byte to the Bluetooth device
                        if(IdcardActivity.bluetoothService!=null) {
                            byte[] recvmsg = new byte[64];
                            for(int i = 0; i< 64; i++){
                                recvmsg[i] = recvDetail[i+1];
                            }
                            Log.e("bt", "startSwitchnew="+recvmsg);
                            IdcardActivity.bluetoothService.write(recvmsg);
                        }
                        continue;
                    }else if(recvDetail[0] == (byte)0x01){
                        //Receive the file name.
                        byte[] filename = new byte[30];
                        for(int i=0;i<30;i++) {
                            filename[i] = recvDetail[1+i];
                        }
                        // The name ends at the first zero byte within 30; e.g. abc followed by
                        // zeros gives namelen 3.
                        int namelen = 0;
                        while (namelen < 30 && filename[namelen] != 0) {
                            namelen++;
                        }
                        String receive = new String(filename, 0, namelen, "UTF8");
                        Log.e("ERROR", "Socket recvmesg:"+receive);
                        IdcardActivity.recvfilename = receive;
                        return;
                    }else{
                        //Read Card Failed.
                        Log.e("ERROR", "Read card failure aaaaaa.");
                        return;
                    }

                }catch (InterruptedIOException e) {
                    Log.e("ERROR", "test here OD TcpSocketAnalyze receive run 5 1");
                    e.printStackTrace();

                    // no data within the second: the link stays open for the next packet
                    continue;

                } catch (SocketException e) {
                    e.printStackTrace();

                    close_socket(socket,input,output);

                } catch (IOException e) {
                    e.printStackTrace();

                    close_socket(socket,input,output);

                }

                // Reached only after the SocketException or IOException handler has closed the
                // socket.
                break;
            }
        }
    }

    /**
     * Expands backslash escapes in len chars of s, starting at off. A backslash, u and four hex
     * digits of either case give that char code; a backslash before t, r, n or f gives tab,
     * carriage return, newline or form feed; before any other char it gives that char. Example:
     * digits 0, 0, 4, 1 build 0x41, 65, the letter A. Output is never longer than len. A bad hex
     * digit throws IllegalArgumentException, and an escape cut off at the end reads past off+len.
     */
    public static String fromEncodedUnicode(char[] s, int off, int len) {
        char[] out = new char[len];
        int oStart = 0;
        final int end = off + len;
        while (off < end) {
            char aChar = s[off++];
            if (aChar == '\\') {
                aChar = s[off++];
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = s[off++];
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed \\uxxxx encoding.");
                        }
                    }
                    out[oStart++] = (char) value;
                } else {
                    if (aChar == 't')
                        aChar = '\t';
                    else if (aChar == 'r')
                        aChar = '\r';
                    else if (aChar == 'n')
                        aChar = '\n';
                    else if (aChar == 'f')
                        aChar = '\f';
                    out[oStart++] = aChar;
                }
            } else {
                out[oStart++] = aChar;
            }
        }
        return new String(out, 0, oStart);
    }
}
