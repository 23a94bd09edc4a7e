package com.dorroro.psamcard;

import android.content.Context;
import android.os.IBinder;

import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceService;

/**
 * psamCard设备服务实现类
 * 在实例化的时候,连接服务端,并以此接受服务端数据
 */
@DeviceName(serviceName = "centerm_device_psamcard1", deviceName = "DevicePSAMCardService")
class PsamCardServiceOne extends DeviceService {
	final PsamCardManager owner;
    /** No initializer: onBinderConnected sets it inside super(), before owner is set. */
    PsamCardInterface service;

    public PsamCardServiceOne(PsamCardManager owner, Context context) throws Exception {
        super(context);
        this.owner = owner;
        owner.service = service;
    }

    @Override
    protected void onBinderConnected(IBinder service) {
		this.service = PsamCardStub.asInterface(service);
		// The first connection comes before owner is set; the constructor hands it on then.
		if (owner != null) owner.service = this.service;
	}
}
