/*
 * Names a DeviceService subclass's binder service and start action; runtime retention lets
 * initNames read it by reflection.
 */
package com.dorroro.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设备注解定义
 **/

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DeviceName {
    String serviceName();
    String deviceName();
}
