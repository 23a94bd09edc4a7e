/*
 * Adapts a POS terminal's card service, reached through Android service binding, to the
 * IPOSCardReader interface; only the ID-card path does real work, and the IC-card methods return
 * fixed values. init binds to the service. The iService field must be set before findIDCard,
 * transceive or stopFindIDCard run, because each calls it directly. findIDCard starts a background
 * search, and a successful search fires the caller's NfcAdapter.ReaderCallback on the main thread.
 * After that, transceive exchanges commands with the card and stopFindIDCard closes the RF link.
 */
package com.renletro.reader.pos;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.yifengcom.yfpos.service.IService;

public class YifengPosReader implements IPOSCardReader {

    private String TAG= this.getClass().getName().toString();
    public  IService iService;
    /**
     * Holds bindService's return value, so true means the bind request was accepted, not that a
     * connection is already up.
     */
    public boolean isBind=false;
    public Myconn myconn;
    private Context context;

    public YifengPosReader(Context context){
        this.context=context;
    }


    @Override
    public void init() {
        bind();

    }

    public void bind() {
        Intent intent = new Intent();
        intent.setAction("com.yifeng.aidl");
        intent.setPackage("com.yifengcom.yfpos");
        // Each bind call creates a fresh connection object, so unBind releases only the most
        // recent one.
        myconn=new  Myconn(this);
        isBind = context.bindService(intent,  myconn, Context.BIND_AUTO_CREATE);
        if(isBind) System.out.println("绑定成功");
        else System.out.println("绑定失败");
    }

    public void unBind() {
        // A null myconn skips the release, so calling unBind twice does no harm.
        if (myconn != null) {
            try {
                context.unbindService( myconn);
                System.out.println("解除绑定");
                isBind = false;
                myconn = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean findIDCard(final NfcAdapter.ReaderCallback callback) {
        findCardInAsyncTask(callback);
        // Returns true at once, before the background search finishes; the outcome reaches the
        // caller only through the callback.
        return true;
    }

    public void findCardInAsyncTask(final NfcAdapter.ReaderCallback callback){
        AsyncTask<Object, Void, Boolean> asyncTask = new AsyncTask<Object, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    // Waits 200 ms before opening the RF link; an interruption is only printed and
                    // the search carries on.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try{
                    // Opens the RF link with argument 60; the second byte of this reply decides
                    // the search result below.
                    byte[] data = iService.rfidOpenEx(60);
                    byte[] apdu = new byte[9];
                    apdu[0] = 0x1D;
                    apdu[1] = 0x00;
                    apdu[2] = 0x00;
                    apdu[3] = 0x00;
                    apdu[4] = 0x00;
                    apdu[5] = 0x00;
                    apdu[6] = 0x08;
                    apdu[7] = 0x01;
                    apdu[8] = 0x08;

                    // Sends a fixed nine-byte command and discards its reply.
                    iService.rfidApduEx(apdu, 2);
                    // Bytes are signed, so only values 1 to 127 count as found; 0x80 to 0xFF give
                    // false. A reply shorter than two bytes, or a null iService, throws and is
                    // caught below as false.
                    return data[1]>0;

                }catch (RemoteException e)
                {
                    e.printStackTrace();
                    return false;
                }catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if(aBoolean){
                    if(callback != null){
                        // The callback receives a null Tag, so it must not dereference its
                        // argument.
                        callback.onTagDiscovered(null);//如果找到刷身份证，则执行回调
                    }
                }
                super.onPostExecute(aBoolean);
            }
        };
        asyncTask.execute();
    }

    @Override
    public boolean findICCard() {
        return false;
    }

    @Override
    public void stopFindIDCard() {
        try
        {
            iService.rfidCloseEx();

        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    @Override
    public void stopFindICCard() {

    }

    @Override
    public boolean icCardPowerOn() {
        return false;
    }

    @Override
    public byte[] transceive(byte[] bytes) {//用于发送指令,bytes是指令的byte形式,返回值也是byte形式
        byte[] outDataTagBuf=null;
        try
        {
            byte[] data=iService.rfidApduEx(bytes, 2);
            // The first two reply bytes are a little-endian length, e.g. data[0]=0x05 and
            // data[1]=0x01 give 5 + 1*256 = 261 payload bytes starting at offset 2.
            int len = (0xff & data[0])+(0xff & data[1])*256;
            outDataTagBuf = new byte[len+1];
            System.arraycopy(data, 2, outDataTagBuf, 0, len);
            // Appends one zero byte after the payload, so the result is len+1 bytes long.
            outDataTagBuf[len] = 0;
        }catch (RemoteException e)
        {
            e.printStackTrace();

        }catch (Exception e)
        {
            e.printStackTrace();

        }
        // Stays null when the service call itself fails.
        return outDataTagBuf;
    }

    @Override
    public byte[] icCardTransmitApdu(byte[] bytes) {
        return new byte[0];
    }

    @Override
    public void icCardPowerOff() {

    }

    @Override
    public boolean isConnected() {
        // Reports true whatever the binding state is.
        return true;
    }
}
