/*
 * Receives one broadcast that carries a scanned barcode in its "code" extra and hands the result
 * to a ServiceCallback. The receiver unregisters itself from the context given to its constructor
 * when the first broadcast arrives, so each registration delivers one result. A missing or empty
 * code is reported as completion rather than as a message.
 */
package com.dorroro.pinpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.dorroro.callback.ServiceCallback;
import com.dorroro.log.Logger2;

/**
 * 用于静示扫描条码时接收系统广播类
 * 
 * 
 */
public class BarcodeResultReceiver extends BroadcastReceiver{

	private ServiceCallback callback = null;
	private Context context = null;
	@SuppressWarnings("unused")
	private BarcodeResultReceiver receiver = null;
	
	public BarcodeResultReceiver(ServiceCallback callback,Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		Logger2.info(getClass(),"进入BarcodeBroadcastReceiver");
		Logger2.info(getClass(),"接收广播BarcodeResultAction");
		
		String result = intent.getStringExtra("code");
		
		Logger2.info(getClass(), result);
		
		// Unregisters through the stored context, not receiverContext, so it must have been
		// registered on that same context; Android throws IllegalArgumentException for a receiver
		// that is not registered there.
		context.unregisterReceiver(this);
		try {
			// A null or "" code ends the scan with onComplete; any other string goes to onMessage.
			if (result == null || result.equals("")) {
				Logger2.info(getClass(),"onFinish");
				callback.onComplete();
			} else {
				Logger2.info(getClass(),"回调扫描结果给上层");
				callback.onMessage(result);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
