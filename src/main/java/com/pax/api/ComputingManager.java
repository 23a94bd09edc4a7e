/*
 * Binds a shared RPC client for computing calls. Construction obtains the client and registers
 * this object as an in-use device. finalize unregisters it, releases the client and clears the
 * static instance field.
 */
package com.pax.api;

import pax.util.RpcClient;

public class ComputingManager {
    
    private RpcClient mRpcClient;
    private static ComputingManager computingInstance = null;
    
    private ComputingManager() throws ComputingException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (RpcException e) {
            e.printStackTrace();
            // Construction failures keep the RPC error text, whereas finalize failures below carry
            // byte code 99.
            throw new ComputingException(e.getMessage());
        }
        RpcClient.setDeviceInUse(this, true);
    }
    
    @Override
    public void finalize() throws ComputingException {
        try {
            if (mRpcClient == null) {
                return;
            }
            System.out.println("ComputingManager finalize()");
            RpcClient.setDeviceInUse(this, false);
            mRpcClient.finalize();
            mRpcClient = null;
            computingInstance = null;
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new ComputingException((byte) 99);
        }
    }
}
