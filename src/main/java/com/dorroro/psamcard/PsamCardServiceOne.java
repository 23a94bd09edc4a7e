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

    public PsamCardServiceOne(PsamCardManager owner, Context context) throws Exception {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onBinderConnected(IBinder service) {
		// Runs when the slot 1 binder connects. Until then the owning manager's service field is
		// null.
		owner.service = PsamCardStub.asInterface(service);
	}
}
