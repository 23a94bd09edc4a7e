/*
 * Declares an on/off switch built from an Android Context. The constructor and both methods only
 * throw RuntimeException when called.
 */
package com.dorroro.device6;

import android.content.Context;

public class DeviceToggle {

	public DeviceToggle(Context context){
		throw new RuntimeException("Stub!");
	}

	public void setActive(boolean running) {
		throw new RuntimeException("Stub!");
	}

	public boolean isActive(){
		throw new RuntimeException("Stub!");}

}
