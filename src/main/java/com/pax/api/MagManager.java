/*
 * Ties MagManager to a shared RPC client. Construction obtains the client and flags this object as
 * a device in use. finalize clears that flag, finalizes the client and nulls both references.
 */
package com.pax.api;

import pax.util.RpcClient;

public class MagManager {
	
    private RpcClient mRpcClient;
    private static MagManager magInstance = null;
    
    private MagManager() throws MagException{
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (RpcException e) {
            e.printStackTrace();
            throw new MagException((byte) 99);
        }
        RpcClient.setDeviceInUse(this, true);
    }
    
    @Override
    public void finalize() throws MagException {
        try {
            if (mRpcClient == null) {
                return;
            }
            System.out.println("MagManager finalize()");
            RpcClient.setDeviceInUse(this, false);
            mRpcClient.finalize();
            mRpcClient = null;
            magInstance = null;
            super.finalize();
        } catch (Throwable e) {
            // Any Throwable from the steps above, including the client's own finalize, is logged
            // and reported as MagException code 99.
            e.printStackTrace();
            throw new MagException((byte) 99);
        }
    }
}
