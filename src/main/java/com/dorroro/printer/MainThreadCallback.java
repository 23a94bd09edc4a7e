/*
 * Forwards remote print results to a PrintCallback on the main thread. Each callback posts a
 * Runnable to the printer's mainHandler, so the listener may touch the UI and the binder thread
 * returns without waiting for it.
 */
package com.dorroro.printer;

import android.os.RemoteException;

/**
 * 主线程UI回调
 * 
 */
class MainThreadCallback extends PrinterStateListenerStub {
    PrintCallback listener;
    final DevicePrinter printer;

    public MainThreadCallback(DevicePrinter printer, PrintCallback listener) {
        this.printer = printer;
        this.listener = listener;
    }

    public void onStateChanged() throws RemoteException {
        printer.mainHandler.post(new Runnable() {
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void onErrorReported(final int code, final String errMsg) throws RemoteException {
        printer.mainHandler.post(new Runnable() {

          public void run() {
            listener.onError(code, errMsg);
          }
        });
    }
}
