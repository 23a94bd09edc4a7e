/*
 * Talks to a card reader over a Bluetooth RFCOMM link using two framings. connectBt opens an
 * insecure socket to the serial service, then uses the short framing to request a version, and
 * keeps the link only if the first version byte is 0x18. The short framing has a two-byte head, a
 * length, an XOR checksum and fixed 64-byte reports. readCert sends one command in the long
 * framing, which puts eight 0x55 bytes, a type and a little-endian length before the data, and
 * returns the reply in a shared map. Every read and write goes through sendData and recvData,
 * which lock on this object. A callback must be set before connectBt, because failure paths and
 * ACL broadcasts call it.
 */
package com.Evtator.iDRCtLib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BtReaderClient {
    private static final String TAG = "BtReaderClient";

    /**
     * The well-known Serial Port Profile UUID, which RFCOMM devices use for plain serial streams.
     */
    private static final UUID SPP_UUID = UUID.fromString( "00001101-0000-1000-8000-00805F9B34FB" );    
    
    private static final byte[] packetHead      = { 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, };
    
    
    /**
     * Each short-framing request is padded to this many bytes, and each short-framing reply is
     * read into a buffer of this size.
     */
    private static final int reportSize = 64;
    
    private static final byte[] typeAHead = { 0x55, (byte)0xaa };
    private static final byte   resultOk = (byte)0x90;
    

    private BluetoothDevice      mDevice;
    private BluetoothSocket      mSocket;
    private InputStream          mInStream;
    private OutputStream         mOutStream;
    
    private Context              mContext;
    private IClientCallBack      mCallBack;
    
    /**
     * This one map is cleared and refilled by each readCert call and returned itself, so a caller
     * that keeps an earlier result sees it replaced by the next read.
     */
    private Map<String, Object>  mIDCardInfo;
    
    /**
     * Sixth byte of the readCert command; setGetPhoto picks one of its two values.
     */
    private byte                 mMessage5 = 0x44;
    
    public BtReaderClient(Context context) { 
        mContext = context;
        mIDCardInfo = new HashMap<String, Object>();
    }
    
    /**
     * The mac string must hold at least eight characters, or substring throws. The receiver is
     * registered on every call and unregistered by disconnectBt, which each failure path calls
     * before returning false.
     */
    public Boolean connectBt(String mac) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

        IntentFilter intent=new IntentFilter();
        
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        
        mContext.registerReceiver(mReceiver, intent);
        
        // Only characters 6 and 7 are checked: "00:11:0B:22:33:44" becomes "00:11:0E:22:33:44",
        // and any other address is used as given.
        if(mac.substring(6, 8).equals("0B")) {
            mac = mac.substring(0, 6) + "0E" + mac.substring(8);
        }        
        
        mDevice = mAdapter.getRemoteDevice(mac);
        if(mDevice == null) {
            Log.e(TAG, "device is null");
            return false;
        }

        try {
            mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            Log.e(TAG, "create failed", e);
            disconnectBt();
            return false;
        }

        try {
            // Connect the device through the socket. This will block
            // until it succeeds or throws an exception
            mSocket.connect();
        } catch (IOException connectException) {
            // Unable to connect
            Log.e(TAG, "connect failed", connectException);
            disconnectBt();
            
            return false;                
        }

        try {
            mInStream = mSocket.getInputStream();
            mOutStream = mSocket.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "get stream failed", e);
            disconnectBt();
            return false;
        }
        
        byte[] version = new byte[3];
        
        // A reader that accepts the socket but does not answer the short-framing version request
        // is disconnected and reported as a failure.
        if(typeAReadVersion(version) < 0) {
            disconnectBt();
            return false;
        }
        
        if(version[0] != 0x18) {
            disconnectBt();
            return false;
        }
        
        return true;
    }
    
    public void setCallBack(IClientCallBack callBack) {
        mCallBack = callBack;
    }
    
    
    // Reports ACL connect/disconnect events to the callback
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

            // The device extra is not read, so ACL events from any remote device reach the
            // callback.
            if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    mCallBack.onBtState(true);
            } else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    mCallBack.onBtState(false);
            }     
        }
    };

    
    /**
     * Closes whichever streams and socket are open and clears them, so sendData and recvData then
     * return -1. It then reports the link down and unregisters the receiver. If a close throws,
     * the fields keep their values, but the callback and unregister still run and false is
     * returned.
     */
    public Boolean disconnectBt() {
            
        try {
            if(mInStream != null) mInStream.close();
            if(mOutStream != null) mOutStream.close();
            if(mSocket != null) mSocket.close();
            
            mInStream = null;
            mOutStream = null;
            mSocket = null;
            
            mCallBack.onBtState(false);
            
            unregisterBtReceiver();

            return true;
            
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
            
            mCallBack.onBtState(false);
            
            unregisterBtReceiver();
            
            return false;
        }
    }
    
    
    private void unregisterBtReceiver() {
        try {
            // A second unregister throws IllegalArgumentException, which is caught here, so
            // disconnectBt can be called repeatedly.
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "receiver not registered", e);
        }
    }
    
    
    /**
     * Returns the byte count written, -1 when no stream is open, and -2 when the write throws.
     */
    private int sendData(byte[] buff) {
    
        synchronized (this) {
        
            if (mOutStream != null) {
                
                try {
                
                    mOutStream.write(buff);
                    
                } catch (IOException e) {
                
                    Log.e(TAG, "Exception during write", e);
                    
                    return -2;
                }
                
                return buff.length;
            }
            
            return -1;
        }
    }
    
    
    /**
     * Returns the bytes read, which may be fewer than the buffer holds. It returns -1 with no
     * stream, -2 on an I/O error, and -3 after about 401 ten-millisecond sleeps (roughly four
     * seconds) on an empty stream. The lock is held while sleeping, so sendData waits too.
     */
    private int recvData(byte[] buff) {
        synchronized (this) {
            if (mInStream != null) {
                int iTimes = 0;
                try {
                    while (mInStream.available() <= 0) {
                        if(iTimes++ > iMaxTimesToCheckData) {
                            Log.e(TAG, "read timeout");
                            return -3;
                        }
                        SystemClock.sleep(10);
                    }

                    // read can also return -1 at end of stream, which recvFrame treats as a
                    // failure.
                    return mInStream.read(buff);
                } catch (IOException e) {
                    Log.e(TAG, "Exception during read", e);
                    return -2;
                }                    
            }
            return -1;
        }
    }      
    
    
    /**
     * XOR of length bytes starting at offset; XORing a frame together with its own checksum byte
     * gives 0.
     */
    private byte CalcCheckSum(byte[] buff, int offset, int length) {
        byte    checkSum = 0;
        for(int i = 0; i < length; i++) {
            checkSum ^= buff[offset + i];
        }
        return checkSum;
    }
    
    
    private int sendFrame(byte[] buff) {
        ByteBuffer  byteBuffer = ByteBuffer.allocate(packetHead.length + buff.length);

        byteBuffer.put(packetHead, 0, packetHead.length);
        byteBuffer.put(buff, 0, buff.length);

        if( sendData(byteBuffer.array()) < 0 ) {
            return -1;
        }

        return 0;
    }
    
    private static final int iMaxTimesToCheckData = 400;
    
    private int recvFrame(byte[] buff) {
        ByteBuffer  byteBuffer = ByteBuffer.allocate(buff.length);
        byte[] temp = new byte[reportSize];
        // Eight head bytes, one type byte and a two-byte length: 11 bytes must arrive before the
        // length can be read.
        final int headSize = packetHead.length + 3;
        int iFrameSize = 0;
        int iSize = 0;

        do {
            iSize = recvData(temp);
            // Fails with -1 on a read error, or when the data would overflow the caller's buffer,
            // whose size caps the frame.
            if(iSize < 0 || iFrameSize + iSize > byteBuffer.capacity()) {
                return -1;
            }

            System.arraycopy(temp, 0, byteBuffer.array(), iFrameSize, iSize);
            iFrameSize += iSize;
        } while(iFrameSize < headSize);

        byte[] head = new byte[packetHead.length];

        // The length is little-endian: bytes 0x10 0x00 give 16, so the loop below waits for 11 +
        // 16 + 1 = 28 bytes.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.get(head, 0, head.length);

        if(ByteBuffer.wrap(head).compareTo(ByteBuffer.wrap(packetHead)) != 0) {
            return -2;
        }

        //type
        byteBuffer.get();

        //获取数据域长度
        short dataSize = byteBuffer.getShort();

        if(dataSize < 0 || headSize + dataSize + 1 > byteBuffer.capacity()) {
            return -2;
        }

        //接收剩余数据
        while(iFrameSize < (headSize + dataSize + 1)) {
            iSize = recvData(temp);

            if(iSize < 0 || iFrameSize + iSize > byteBuffer.capacity()) {
                return -1;
            }

            System.arraycopy(temp, 0, byteBuffer.array(), iFrameSize, iSize);
            iFrameSize += iSize;
        }

        // Copies the data field, which starts at offset 11, to the start of buff.
        byteBuffer.get(buff, 0, dataSize);

        return dataSize;
    }
    
    public void setGetPhoto(boolean flag) {
        if(flag) {
            mMessage5 = 0x44;
        } else {
            mMessage5 = 0x4;
        }
    }

    /**
     * On success the map holds resultFlag 0 and a Base64 NO_WRAP resultContent. A send, receive or
     * status failure gives resultFlag -1 with an errorMsg and empty content. The mac entry reads
     * mDevice, so connectBt must have run first.
     */
    public Map<String, Object> readCert() {
        
        byte[]  frameBuff = new byte[9];
        byte[]  dataBuff  = new byte[4000];
        
        mIDCardInfo.clear();
        
        int     i = 0;
    
        // 组包
        frameBuff[i++] = (byte) 0xA5;
        frameBuff[i++] = 0x05;
        frameBuff[i++] = 0x00;
        frameBuff[i++] = 0x00;
        frameBuff[i++] = 0x0A;
        frameBuff[i++] = mMessage5;
        frameBuff[i++] = 0;
        frameBuff[i++] = 0x00;
        frameBuff[i++] = 0x06;

        // 发送包
        if( sendFrame(frameBuff) < 0 ) {
            mIDCardInfo.put("resultFlag", -1);
            mIDCardInfo.put("errorMsg", "发送命令失败");
            mIDCardInfo.put("mac", mDevice.getAddress());
            mIDCardInfo.put("resultContent", "");
            return mIDCardInfo;
        }

        int recvLen = recvFrame(dataBuff);
        
        if(recvLen < 0) {
            mIDCardInfo.put("resultFlag", -1);
            mIDCardInfo.put("errorMsg", "接收数据失败");
            mIDCardInfo.put("mac", mDevice.getAddress());
            mIDCardInfo.put("resultContent", "");
            return mIDCardInfo;
        }

        ByteBuffer  byteBuffer = ByteBuffer.wrap(dataBuff);

        // The first three data bytes are skipped, and the fourth is a status that must be 0.
        byteBuffer.get();
        byteBuffer.get();
        byteBuffer.get();
        
        byte    retStat  = byteBuffer.get();
        
        if(retStat != 0x00) {
            mIDCardInfo.put("resultFlag", -1);
            mIDCardInfo.put("errorMsg", "读身份证失败");
            mIDCardInfo.put("mac", mDevice.getAddress());
            mIDCardInfo.put("resultContent", "");
            return mIDCardInfo;
        }
        
        if(recvLen < 6) {
            mIDCardInfo.put("resultFlag", -1);
            mIDCardInfo.put("errorMsg", "接收数据失败");
            mIDCardInfo.put("mac", mDevice.getAddress());
            mIDCardInfo.put("resultContent", "");
            return mIDCardInfo;
        }
        
        // The payload drops those four leading bytes and the last two, so a 20-byte data field
        // gives 14 payload bytes.
        byte retPack[] = new byte[recvLen - 6] ;
        byteBuffer.get(retPack);
        
        mIDCardInfo.put("resultFlag", 0);
        mIDCardInfo.put("errorMsg", "读身份证成功");
        mIDCardInfo.put("mac", mDevice.getAddress());
        mIDCardInfo.put("resultContent", Base64.encodeToString(retPack, Base64.NO_WRAP));
        
        return mIDCardInfo;
    }
    
    /**
     * buff[0] is the length and counts itself. With buff[0] = 4, the report is 55 AA, then
     * buff[0..3], then the XOR of those six bytes, zero-padded to 64. Anything short of all 64
     * bytes being written counts as failure.
     */
    private int typeASendFrame(byte[] buff) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(reportSize); 

        byteBuffer.put(typeAHead);
        byteBuffer.put(buff, 0, buff[0]);
        byteBuffer.put(CalcCheckSum(byteBuffer.array(), 0, typeAHead.length + buff[0]));

        if( sendData(byteBuffer.array()) < reportSize) {
            return -1;
        }
        
        return 0;
    }    
    
    /**
     * Reads one report in a single recvData call, so the whole reply must arrive in that read.
     * Returns -2 on a read failure, -3 for a wrong head or an out-of-range length, -4 for a bad
     * checksum, and otherwise 0.
     */
    private int typeARecvFrame(byte[] buff) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(reportSize);
        
        if(recvData(byteBuffer.array()) < 0) {
            return -2;
        }

        byte[] head = new byte[typeAHead.length];

        byteBuffer.get(head, 0, head.length);

        if(ByteBuffer.wrap(head).compareTo(ByteBuffer.wrap(typeAHead)) != 0) {
            return -3;
        }

        byte dataSize = byteBuffer.get();
        
        if(dataSize < 0 || typeAHead.length + 1 + dataSize > reportSize || dataSize > buff.length) {
            return -3;
        }
    
        // Because the length byte counts itself, this range ends on the checksum byte, so a good
        // report XORs to 0.
        byte checkSum = CalcCheckSum(byteBuffer.array(), 0, typeAHead.length + 1 + dataSize);
        
        if(checkSum != 0) {
            return -4;
        }

        // The copy starts after the length byte and includes the trailing checksum byte.
        byteBuffer.get(buff, 0, dataSize);
        return 0;
    }    
    
    /**
     * Returns 0 with three version bytes copied from after the echoed 0x30 and 0xFF. It returns -1
     * if the send fails, -5 if the echo differs, and otherwise typeARecvFrame's negative code.
     */
    private int typeAReadVersion(byte[] version) {
        byte[] sendBuffer = new byte[16];
        byte[] recvBuffer = new byte[reportSize];
        
        sendBuffer[0] = 0x4;
        sendBuffer[1] = 0x30;
        sendBuffer[2] = (byte)0xFF;
        sendBuffer[3] = (byte)0xFF;
        
        if (typeASendFrame(sendBuffer) < 0) {
            return -1;
        }
        
        int retCode = typeARecvFrame(recvBuffer);
        
        if( retCode < 0 ) {
            return retCode;
        }
        
        if (recvBuffer[0] != 0x30 || recvBuffer[1] != (byte)0xFF) {
            return -5;
        }
        
        System.arraycopy(recvBuffer, 2, version, 0, 3);
        return 0;
    }    
}
