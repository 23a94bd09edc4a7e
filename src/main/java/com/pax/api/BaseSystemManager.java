/*
 * Holds one RPC client for base-system calls. The private constructor obtains the client and marks
 * this object as a device in use. finalize undoes both steps and turns any failure into
 * BaseSystemException code 99.
 */
package com.pax.api;

import pax.util.RpcClient;

public class BaseSystemManager {

	private RpcClient mRpcClient;
	private static BaseSystemManager baseSystemInstance = null;

	private BaseSystemManager() throws BaseSystemException {
	    try {
	        mRpcClient = RpcClient.getInstance();
	    } catch(RpcException e) {
	        e.printStackTrace();
	        throw new BaseSystemException((byte) 99);
	    }
	    // Reached only after the client was obtained, so a failed lookup never registers this
	    // object as in use.
	    RpcClient.setDeviceInUse(this, true);
	}
	
	@Override
    public void finalize() throws BaseSystemException {
	    try {
	        if (mRpcClient == null) {
	            return;
	        }
	        System.out.println("BaseSystemManager finalize()");
	        RpcClient.setDeviceInUse(this, false);
	        mRpcClient.finalize();
	        mRpcClient = null;
	        baseSystemInstance = null;
	        super.finalize();
	    } catch (Throwable e) {
	        e.printStackTrace();
	        throw new BaseSystemException((byte) 99);
	    }
	}
}
