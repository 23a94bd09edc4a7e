/*
 * JavaScript bridge that reports device identity and versions. Most strings come from
 * PosAccessoryManager.getVersion with different selector numbers. Others come from Build, the
 * app's package info or fixed values. The clock is read and written as raw byte arrays whose
 * layout is defined by the accessory manager.
 */
package com.dorroro.pinpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.log.Logger2;

public class DeviceInfoInterface extends BaseBridge {

    public DeviceInfoInterface(Context context){
    	this.context = context;
    }
    
    @JavascriptInterface
	public void setDateTime2( byte[] data)throws Exception {
    	   // The byte array goes to the accessory manager unchanged, with no length or format
    	   // check here.
    	   PosAccessoryManager.getDefault().setDateTime(data);
    }
    
    
    @SuppressLint("NewApi")
	@JavascriptInterface
    public String getSerialNumber() throws Exception {
		// getVersion(7) is called twice, once for the log and once for the return value.
		Logger2.info(getClass(),"getSN :"+PosAccessoryManager.getDefault().getVersion(7));
		
		return PosAccessoryManager.getDefault().getVersion(7);
    }
    
    @JavascriptInterface
    public String getDeviceId() throws Exception
    {
        // Always returns null.
        return null;
    }

    @JavascriptInterface
    public String getManufacturer() throws Exception
    {
        return android.os.Build.MANUFACTURER;
    }

    @JavascriptInterface
    public String getFirmwareVersion() throws Exception
    {
    	// Selector 8 here; getHardwareVersion uses 3 and getOsVersion uses 1.
    	return PosAccessoryManager.getDefault().getVersion(8);
    }

    @JavascriptInterface
    public boolean supportsFeature1()throws Exception {
        // Each supportsFeature method returns true unconditionally, without querying the device.
        return true;
    }

    @JavascriptInterface
    public boolean supportsFeature2()throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean supportsFeature3()throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean supportsFeature4() throws Exception{
        return true;
    }

    @JavascriptInterface
    public boolean supportsFeature5()throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean supportsFeature6()throws Exception {
        return true;
    }

    @JavascriptInterface
    public boolean supportsFeature7()throws Exception {
        return true;
    }
    
    @JavascriptInterface
    public  String getAppVersion()throws Exception {
        String versionName = null;
        try {
        	// Looks up this app's own package; if the lookup fails, the stack trace is printed and
        	// null is returned.
        	PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);         
        	versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } 
        return versionName;
    }
    
    @JavascriptInterface    
    public String  getSdkVersion()throws Exception
    {
    	// A fixed string, not read from the device or the SDK.
    	return "2.0.19";
    }
    
    @JavascriptInterface
    public String getModel()throws Exception{
        return Build.MODEL;
    }
    
    @JavascriptInterface
    public byte[] getDateTime2() throws Exception{
        return PosAccessoryManager.getDefault().getDateTime();
    }

	@JavascriptInterface
	public String getHardwareVersion() {

		return PosAccessoryManager.getDefault().getVersion(3);
	}

	@JavascriptInterface
	public String getOsVersion() {

		return PosAccessoryManager.getDefault().getVersion(1);
	}

}
