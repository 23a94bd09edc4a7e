/*
 * Receives events and status changes from the business invoke service on binder threads. It
 * forwards them to the owning BizServiceInvoker's main-thread handler as messages 0 and 1, packing
 * the arguments into arrays in the order handleMessage reads them.
 */
package com.dorroro.binder2;

import android.os.Message;
import android.os.RemoteException;

import com.dorroro.bizinvoke.EventCallbackStub;

class InvokeCallback extends EventCallbackStub {

    final BizServiceInvoker invoker;

    InvokeCallback(BizServiceInvoker invoker) {
        super();
        this.invoker = invoker;
    }

    @Override
    public void onEvent(String table, String key, byte[] data) throws RemoteException {
        if (invoker.handler != null) {
            // 数据消息
            Message message = invoker.handler.obtainMessage(0);
            message.obj = new Object[]{table, key, data};
            invoker.handler.sendMessage(message);
        }
    }

    @Override
    public void onStatus(boolean status, String info) throws RemoteException {
        if (invoker.handler != null) {
            // 状态消息
            Message message = invoker.handler.obtainMessage(1);
            // status is autoboxed into the array; handleMessage unboxes it.
            message.obj = new Object[]{status, info};
            invoker.handler.sendMessage(message);
        }
    }
}
