/*
 * Splits the cached device list into two sections for a grouped list. Devices that pass the name
 * filter go into a bonded list or an other list. Each list is added to data, with its header added
 * to group at the same index.
 */
package com.soltalor.xhjx.handler;

import com.soltalor.xhjx.senter.DeviceBean;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.grouper.JnGroupHandler;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroupHandler extends JnGroupHandler<DeviceBean,JnGpBean> {
    
    public DeviceGroupHandler(List<DeviceBean> cacheData) {
        super(cacheData);
    }

    @Override
    public void grouping() {
        clear();
        List<DeviceBean> bondDevices=new ArrayList<>();
        List<DeviceBean> otherDevices=new ArrayList<>();
        for (DeviceBean device : cacheData) {
            // A null or empty filter keeps every device; otherwise a case-sensitive substring
            // match on the name decides.
            if(filterString==null||"".equals(filterString)||device.getName().contains(filterString)){
                if(device.isBond()){
                    bondDevices.add(device);
                }else {
                    otherDevices.add(device);
                }
            }
        }
        // Both sections are always added, even when empty, so index 0 is always the bonded list
        // and index 1 the rest.
        data.add(bondDevices);
        data.add(otherDevices);
        group.add(new JnGpBean("已配对的设备"));
        group.add(new JnGpBean("其他可用的设备"));
    }
}
