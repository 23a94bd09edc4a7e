/*
 * JavaScript bridge that switches terminal LEDs on or off or makes them flash through
 * PosAccessoryManager. Each call checks idx against an allowed list before touching the hardware.
 */
package com.dorroro.pinpad;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.log.Logger2;

public class LedController extends BaseBridge {


	/**
	 * The only idx values handed to checkParam as allowed.
	 */
	private static final int[] LED_MASKS=new int[]{16, 32, 128, 64};
    private PosAccessoryManager accessoryManager ;


    public LedController(Context context){
    	this.context = context;
        accessoryManager=PosAccessoryManager.getDefault();
    }
    
    @JavascriptInterface
	public boolean setLedFlash(final int idx,final int onTime,final int offTime )throws Exception {
		Logger2.info(getClass(),"led");
    	checkParam(idx,"idx",LED_MASKS);

		// idx is passed on unchanged; the method returns true, and any failure surfaces as an
		// exception.
		accessoryManager.setLedFlash(idx,onTime,offTime);

    	return true;
    }
    
    @JavascriptInterface
	public boolean setLed(final int idx,final boolean on)throws Exception {
    	Logger2.info(getClass(),"led");
    	checkParam(idx,"idx",LED_MASKS);

		accessoryManager.setLed(idx,on);

    	return true;
    }

}
