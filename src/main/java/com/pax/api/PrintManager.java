/*
 * Binds printer management to a shared RPC client. The constructor obtains the client and marks
 * this object in use. finalize reverses that and reports any failure as PrintException code 99.
 */
package com.pax.api;

import pax.util.RpcClient;

/**
 * PrintManager class defines printer device management
 */
public class PrintManager {
    
    private RpcClient mRpcClient;
    private static PrintManager printInstance = null;
    
    private PrintManager() throws PrintException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch(RpcException e) {
            e.printStackTrace();
            throw new PrintException((byte) 99);
        }
        // Registration follows a successful client lookup, so a thrown RpcException leaves nothing
        // registered.
        RpcClient.setDeviceInUse(this, true);
    }
    
    @Override
    public void finalize() throws PrintException {
        try {
            if (mRpcClient == null) {
                return;
            }
            System.out.println("PrintManager finalize()");
            RpcClient.setDeviceInUse(this, false);
            mRpcClient.finalize();
            mRpcClient = null;
            // Clearing the static field drops the class-level reference to this finished object.
            printInstance = null;
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new PrintException((byte) 99);
        }
    }
}
