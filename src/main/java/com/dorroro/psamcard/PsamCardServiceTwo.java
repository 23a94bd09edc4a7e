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
    /** No initializer: onBinderConnected sets it inside super(), before owner is set. */
    PsamCardInterface service;

    public PsamCardServiceTwo(PsamCardManager owner, Context context) throws Exception{
    	super(context);
    	this.owner = owner;
        owner.service = service;
    }

    @Override
	protected void onBinderConnected(IBinder service) {
		// Runs when the slot 2 binder connects and fills the owning manager's service field.
		this.service = PsamCardStub.asInterface(service);
		// The first connection comes before owner is set; the constructor hands it on then.
		if (owner != null) owner.service = this.service;
	}
}
