/*
 * Drives a card reader on serial port /dev/ttyS1 through native methods from the serialPortReader
 * library, turning their raw byte replies into ApduMessage objects for the CardReader interface.
 * open must succeed first, because it creates the SerialPort that each wrapper hands to its native
 * call; close tears it down. The wrappers (openId, authId, readInfo, transmitAPDU, cardPowerOn)
 * send either no bytes or an ApduMessage's bytes, and they parse a reply with
 * ApduMessage.fromBytes only when it is at least seven bytes long. State changes go through
 * setState, which records the value and notifies the listener registered with setStateAdapter.
 */
package com.renletro.reader.serialport;

import android.content.Context;
import android.nfc.tech.NfcB;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.renletro.message.ApduMessage;
import com.renletro.util.ByteCodec;
import com.renletro.reader.CardReader;
import com.renletro.reader.StateListener;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortReader implements CardReader {

    static{
        try {
            // A load failure is only logged. Later native calls then throw UnsatisfiedLinkError,
            // an Error that the wrappers' catch (Exception) blocks do not catch.
            System.loadLibrary("serialPortReader");
        } catch (Throwable e) {
            Log.e("SerialPortReader","no serialPortReader");
        } //引入 libserialPortReader.so 文件
    }

    /**
     * 获取本地接口返回的失败码
     * @return 失败码
     */
    public int getResultCode(){
        // Returns the failure code kept by the native side.
        return getFailCode();
    }

    private SerialPort serialPort=null;//串口设备
    private InputStream inputStream;//输入流
    private OutputStream outputStream;//输出流
    /**
     * Set to 3 after a successful open and to 0 after close.
     */
    private int currentState;
    private StateListener stateListener;

    @Override
    public int open() {
        try {
            // Opens the port at 115200 baud with flags 0.
            serialPort = new SerialPort(new File("/dev/ttyS1"), 115200, 0);
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
        }catch (Exception e)
        {
            e.printStackTrace();
            // Returns -1 without changing the state, and serialPort may still be null.
            return -1;
        }
        setState(3);
        return 0;
    }

    @Override
    public int open(String s) {
        // Ignores its argument, opens nothing and reports success.
        return 0;
    }

    @Override
    public int close() {
        // Releases the serial port and its streams, then reports state 0 to the listener.
        // Always returns 0.
        if (serialPort != null) {
            // Errors when closing the streams are only printed; the port is still closed and
            // cleared.
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            serialPort.close();
            serialPort = null;
        }
        setState(0);
        return 0;
    }
    @Override
    public ApduMessage openId() {
        try {
            ApduMessage apdu = new ApduMessage();
            byte[] data = openId(serialPort);
            // A null or short reply leaves apdu unparsed but still returned, so callers get a
            // non-null empty message; null comes back only on an exception.
            if(data != null && data.length >= 7)
            {
                apdu.fromBytes(data);
                Log.e("SerialPortReader",ByteCodec.bytesToString(data, 0, 0, data.length));
            }

            return apdu;
        }catch (Exception e)
        {
            e.printStackTrace();
            return null ;
        }
    }
    @Override
    public int closeId() {
        // Does nothing and reports success.
        return 0;
    }

    public int resetId() {
        return 0;
    }
    @Override
    public ApduMessage transCmd(ApduMessage addr) {
        // Always returns null; no command is sent.
        return null;
    }

    public ApduMessage transCmd(int i, byte[] bytes) {
        return null;
    }



    @Override
    public void setStateAdapter(StateListener stateListener) {
        this.stateListener=stateListener;
    }

    @Override
    public int state() {
        return this.currentState;
    }


    private void setState(int currestate){
        // The new state is stored before the listener is told, so a listener that calls state()
        // sees the new value.
        this.currentState=currestate;
        if(stateListener!=null){
            stateListener.stateChanged(currestate);
        }
    }


    @Override
    public ApduMessage  transmitAPDU(ApduMessage apguMessage){
        try {
            byte[] data=transmitAPDU(serialPort,apguMessage.toBytes());
            ApduMessage apdu = new ApduMessage();
            // Unlike openId, a null or short reply here yields null rather than an empty message.
            if(!(data != null && data.length >= 7))
            {
                return null;
            }
            apdu.fromBytes(data);

            return apdu;
        }catch (Exception e)
        {
            e.printStackTrace();
            return null ;
        }
    }

    public native byte[] transmitAPDU(SerialPort serialPort, byte[] bytes);

    @Override
    public ApduMessage authId(ApduMessage addr) {
        try {
            ApduMessage apdu = new ApduMessage();
            byte[] data = authId(serialPort, addr.toBytes());
            // Same handling as openId: a short reply returns an unparsed message instead of null.
            if(data != null && data.length >= 7)
            {
                apdu.fromBytes(data);

                Log.e("SerialPortReader",ByteCodec.bytesToString(data, 0, 0, data.length));
            }

            return apdu;
        }catch (Exception e)
        {
            e.printStackTrace();
            return null ;
        }
    }


    public native byte[] authId(SerialPort serialPort, byte[] bytes);

    @Override
    public ApduMessage readInfo(ApduMessage addr) {
        try {
            ApduMessage apdu = new ApduMessage();
            // Any exception, including an addr of null, is caught and turns into a null result.
            byte[] data= readInfo(serialPort,addr.toBytes());
            if(data != null && data.length >= 7)
            {
                apdu.fromBytes(data);
                Log.e("SerialPortReader",ByteCodec.bytesToString(data, 0, 0, data.length));
            }
            return apdu;
        }catch (Exception e)
        {
            e.printStackTrace();
            return null ;
        }
    }


    public native byte[] readInfo(SerialPort serialPort,byte[] bytes);

    @Override
    public ApduMessage cardPowerOn() {
        try {
            ApduMessage apdu = new ApduMessage();
            byte[] data= cardPowerOn(serialPort);
            // data[5] is read before the length check, so a reply of five bytes or fewer throws
            // and is caught as null. A six-byte reply, or any nonzero byte at index 5, also gives
            // null.
            if(!(data != null && data[5] == 0 && data.length >= 7))
            {

                return null;
            }
            apdu.fromBytes(data);
            Log.e("SerialPortReader",ByteCodec.bytesToString(data, 0, 0, data.length));

            return apdu;
        }catch (Exception e)
        {
            e.printStackTrace();
            return null ;
        }
    }


    public native byte[] cardPowerOn(SerialPort serialPort);

    public native byte[] cardPowerOff(SerialPort serialPort);

    public native byte[] nfcSend(Context context,NfcB nfcBpin);
    public native byte[] openId(SerialPort serialPort);
    public native void setServer(byte[] server,int serverPort);

    public native int getFailCode();
    public native int getRegisterNo(Context context);
}
