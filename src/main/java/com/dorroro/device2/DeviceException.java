/*
 * Checked exception that carries the DeviceStatus current when it was thrown. getLocalizedMessage
 * puts the status name in brackets before the message, for example "[CMD_INVOKE]K21 is busy!". A
 * null status makes that method throw.
 */
package com.dorroro.device2;

/**
 * 设备异常
 */

public class DeviceException extends Exception {
    private static final long serialVersionUID = 3133229287383091066L;
    private DeviceStatus status;

    public DeviceException(DeviceStatus status, String detailMessage) {
        super(detailMessage);
        this.status = status;
    }

    public DeviceException(DeviceStatus status, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.status = status;
    }

    /**
     * 获取设备状态
     *
     * @return 设备状态结构
     */
    public DeviceStatus getStatus() {
        return status;
    }

    @Override
    public String getLocalizedMessage() {

        return "[" + status.name() + "]" + super.getLocalizedMessage();
    }

}
