package com.dorroro.psamcard;

import android.content.Context;
import android.os.IBinder;

import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceService;

/**
 * Only serviceName differs from slot one; deviceName is the same.
 */
@DeviceName(serviceName = "centerm_device_psamcard2", deviceName = "DevicePSAMCardService")
class PsamCardServiceTwo extends DeviceService {
    final PsamCardManager owner;

    public PsamCardServiceTwo(PsamCardManager owner, Context context) throws Exception{
    	super(context);
    	this.owner = owner;
    }

    @Override
	protected void onBinderConnected(IBinder service) {
		// Runs when the slot 2 binder connects and fills the owning manager's service field.
		owner.service = PsamCardStub.asInterface(service);
	}
}
