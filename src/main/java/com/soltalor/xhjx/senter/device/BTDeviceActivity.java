/*
 * Shows the device-scan fragment, which sets this activity's result to the chosen device's name
 * and address.
 */
package com.soltalor.xhjx.senter.device;

import android.os.Bundle;

import com.raldazo.jnlibs.activity.JnPushedActivity;

public class BTDeviceActivity extends JnPushedActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFragment(BTDeviceFragment.newInstance());
	}
	
}
