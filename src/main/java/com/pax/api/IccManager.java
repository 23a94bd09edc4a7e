/*
 * Ties IccManager to a shared RPC client. The private constructor obtains the client and registers
 * this object as in use. finalize unregisters it and releases the client.
 */
package com.pax.api;

import pax.util.RpcClient;

public class IccManager {
    
    private RpcClient mRpcClient;
    private static IccManager iccInstance = null;
    
    private IccManager() throws IccException{
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (RpcException e) {
            e.printStackTrace();
            throw new IccException((byte) 99);
        }
        RpcClient.setDeviceInUse(this, true);
    }
    
    @Override
    public void finalize() throws IccException {
        try {
            if (mRpcClient == null) {
                return;
            }
            System.out.println("IccManager finalize()");
            // Unregistering happens while the client is still live, before it is finalized and
            // dropped.
            RpcClient.setDeviceInUse(this, false);
            mRpcClient.finalize();
            mRpcClient = null;
            iccInstance = null;
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IccException((byte) 99);
        }
    }
}
