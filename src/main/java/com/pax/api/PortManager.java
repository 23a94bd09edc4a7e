/*
 * Connects PortManager to a shared RPC client. The private constructor obtains the client and
 * registers this object as in use. finalize unregisters it, finalizes the client and clears the
 * static instance.
 */
package com.pax.api;

import pax.util.RpcClient;

public class PortManager {
    
    private RpcClient mRpcClient;
    private static PortManager portInstance = null;
	
    private boolean opened = false;

    private PortManager() throws PortException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch(RpcException e) {
            e.printStackTrace();
            // PortException here receives the code 99 as a plain int, not a cast byte.
            throw new PortException(99);
        }
        RpcClient.setDeviceInUse(this, true);
    }
    
    @Override
    public void finalize() throws PortException {
        try {
            if (mRpcClient == null) {
                return;
            }
            System.out.println("PortManager finalize()");
            RpcClient.setDeviceInUse(this, false);
            mRpcClient.finalize();
            // Nulling the client is what makes a repeated finalize return at the check above.
            mRpcClient = null;
            portInstance = null;
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new PortException(99);
        }
    }
}
