/*
 * JavaScript bridge that sounds the terminal beeper through PosAccessoryManager. As a side effect,
 * construction stores the accessory's SP version in the ConfigManager singleton, so that value is
 * set once a bridge exists.
 */
package com.dorroro.pinpad;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.emv.ConfigManager;
import com.dorroro.log.Logger2;

public class BeeperInterface extends BaseBridge {

    private PosAccessoryManager accessoryManager ;

	public BeeperInterface(Context context){
		Logger2.info(getClass(),"获取BeeperBinder");
        this.context = context;
        accessoryManager=PosAccessoryManager.getDefault();
        ConfigManager.getInstance().spVersion=PosAccessoryManager.getDefault().getSpVersion();
        Logger2.info(getClass(),"spVersion = "+ConfigManager.getInstance().spVersion);
    }

	@JavascriptInterface
	public void beep(final int time,final int frequency,final int voice)throws Exception {
    	Logger2.info(getClass(),"beep");

    	// Every argument goes through checkMin with a floor of 0 before the hardware is touched.
    	checkMin(time,"time",0);
		checkMin(frequency,"frequency",0);
		checkMin(voice,"voice",0);
		
		// setBeep takes frequency before duration, the reverse of this method's parameter order.
		accessoryManager.setBeep(true,frequency,time);
	}
	
}
