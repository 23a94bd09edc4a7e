/*
 * Saves and reads back a server IP and port in the private preferences file server, and a
 * Bluetooth address in the file BtAddress. Each call looks the preferences up through the stored
 * context, so nothing is cached here.
 */
package com.lanvovel.idcard;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private Context context;
    private String fileOfServer = "server";
    private String remoteIpName = "remoIp";
    private String remotePortName = "remotePort";

    private String BtAddressName = "BtAddress";
    private String addressName = "address";

    public SPUtil(Context context) {
        this.context = context;
    }

    public void putRemoteServer(String ip, int port){
        SharedPreferences preferences = context.getSharedPreferences(fileOfServer, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(remoteIpName,ip);
        editor.putInt(remotePortName,port);
        // commit writes synchronously, blocking the caller until the values are stored.
        editor.commit();
    }

    public String getRemoteIp(){
        SharedPreferences preferences = context.getSharedPreferences(fileOfServer, Context.MODE_PRIVATE);
        return preferences.getString(remoteIpName,"");
    }

    /**
     * Returns 0 if no port was ever stored; the other getters likewise return the default given in
     * their call.
     */
    public int getRemotePort(){
        SharedPreferences preferences = context.getSharedPreferences(fileOfServer, Context.MODE_PRIVATE);
        return preferences.getInt(remotePortName,0);
    }


    public void putBtAddr(String addr){
        SharedPreferences preferences = context.getSharedPreferences(BtAddressName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(addressName,addr);
        editor.commit();
    }

    public String getAddr(){
        SharedPreferences preferences = context.getSharedPreferences(BtAddressName, Context.MODE_PRIVATE);
        return preferences.getString(addressName,"");
    }


}
