/*
 * Manages file operations over a shared RPC client. The constructor obtains the client and marks
 * this object in use. finalize undoes this in reverse, unregistering before the client itself is
 * finalized.
 */
package com.pax.api;

import pax.util.RpcClient;

/**
 *FileOperateManager class is to standardize and manage file operations
 */
public class FileOperateManager {
    
    private RpcClient mRpcClient;
    private static FileOperateManager fileOperateInstance = null;
    
    private FileOperateManager() throws FileOperateException {
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (RpcException e) {
            e.printStackTrace();
            throw new FileOperateException(e.getMessage());
        }
        RpcClient.setDeviceInUse(this, true);
    }
    
    @Override
    public void finalize() throws FileOperateException {
        try {
            // A null client means finalize already ran, so a second call does nothing.
            if (mRpcClient == null) {
                return;
            }
            System.out.println("FileOperateManager finalize()");
            RpcClient.setDeviceInUse(this, false);
            mRpcClient.finalize();
            mRpcClient = null;
            fileOperateInstance = null;
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
            // Both failure paths in this class pass the cause's message rather than a numeric
            // code.
            throw new FileOperateException(e.getMessage());
        }
    }
}
