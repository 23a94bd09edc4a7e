/*
 * Bridge that starts an external location service on construction and relays its fixes to
 * JavaScript. startLocation registers a receiver for REQUEST_ACTION broadcasts, then broadcasts
 * START_ACTION. Each fix received updates one reused GpsSource and is passed to the latest
 * callback. stopLocation unregisters and broadcasts STOP_ACTION, so it needs a prior
 * startLocation; otherwise Android throws IllegalArgumentException.
 */
package com.dorroro.pinpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;

import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.ResultCallback;
import com.dorroro.config.GpsSource;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

public class GpsLocationService extends BaseBridge {

	private static final String START_ACTION = "bd.start.location";
	private static final String STOP_ACTION = "bd.stop.location";
	private static final String REQUEST_ACTION = "bd.request.location";
	
	/**
	 * Created on the first fix and then updated in place, so the callback receives the same object
	 * every time.
	 */
	GpsSource location = null;

	/**
	 * Turns false only when startService throws in the constructor.
	 */
	private boolean serviceAvailable = true;
	
	ResultCallback callback = null;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if(intent != null) {
            	String action = intent.getAction();
            	Logger2.info(getClass(), "获取GPS定位广播");
            	// Broadcasts with any other action are ignored.
            	if(action.equals(REQUEST_ACTION)) {
            		Logger2.info(getClass(), intent.getStringExtra("latitude"));
	                Logger2.info(getClass(), intent.getStringExtra("lontitude"));
	                Logger2.info(getClass(), intent.getStringExtra("time"));
	                Logger2.info(getClass(), intent.getStringExtra("radius"));
	                Logger2.info(getClass(), intent.getStringExtra("msg"));
	                
	                if(location == null){
	                	location = new GpsSource();
	                }
	                location.setLatitude(intent.getStringExtra("latitude"));
	                // Longitude is read from the "lontitude" key, which must match the key the
	                // sending service uses.
	                location.setLongitude(intent.getStringExtra("lontitude"));
	                location.setTime(intent.getStringExtra("time"));
	                location.setRadius(intent.getStringExtra("radius"));
	                location.setMsg(intent.getStringExtra("msg"));
	                

	            	// Null until startLocation stores a callback.
	            	if(callback != null){
	            		callback.onResult(location);
	            	}
                }
            }
        }
    };
    
	/**
	 * 初始化。
	 * @throws Exception 
	 */
	public GpsLocationService(Context context) throws Exception {
		Logger2.info(getClass(),"创建GPS句柄");
		this.context = context;
    	startGpsService();
	}
	
	/**
	 * 初始化。
	 * @throws Exception 
	 */
	@JavascriptInterface
	private void startGpsService() throws Exception {
		Logger2.info(getClass(),"初始化GPS服务");
		try {  
			Intent intent = new Intent();  
		    intent.setAction("com.mdm.location.service");   
		    intent.setPackage("com.mdm.location");
		    // If this throws, the original exception is replaced by a localized message and
		    // construction fails.
		    context.startService(intent); 
		} catch (Exception e) {  
			serviceAvailable = false;
			throw new Exception(LanguageUtils.getInstance().localize("请确保GPS服务apk存在于系统当中！", "Please ensure that the GPS service apk exists in the system!"));
		}
	}

	/**
	 * 请求发送定位广播。
     */
	@JavascriptInterface
	public void startLocation(ResultCallback callback){
		Logger2.info(getClass(),"启动GPS服务请求");
		
		if(!serviceAvailable){
			// Reports the missing service through onError; execution continues, so the
			// registration and broadcast below still run.
			callback.onError(LanguageUtils.getInstance().localize("GPS服务未安装，不能提供服务", "GPS service is not installed and cannot provide service"));
		}
		
		// Replaces any earlier callback; only the latest caller receives fixes.
		this.callback = callback;
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(REQUEST_ACTION);
        context.registerReceiver(receiver, filter);
        
        // 请求发送定位广播
		Intent intent = new Intent();
		intent.setAction(START_ACTION);
		context.sendBroadcast(intent);
		
	}
	
	/**
	 * 请求取消发送定位广播。
	 */
	@JavascriptInterface
	public void stopLocation(){
		Logger2.info(getClass(),"关闭GPS服务");
		
		// Must follow startLocation, since that is where the receiver gets registered.
		context.unregisterReceiver(receiver);
		
		Intent intent = new Intent();
		intent.setAction(STOP_ACTION);
		context.sendBroadcast(intent);
	}
}
