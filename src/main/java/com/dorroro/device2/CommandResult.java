package com.dorroro.device2;

/**
 * What a command to the K21 module came to: the link's status, the result code, the answer's
 * data and, for a failure on this side, its cause.
 */
public class CommandResult {
    private final DeviceStatus status;
    private final ResultCode code;
    private final byte[] data;
    private final Throwable error;

    public CommandResult(DeviceStatus status, ResultCode code, byte[] data, Throwable error) {
        this.status = status;
        this.code = code;
        this.data = data;
        this.error = error;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    public ResultCode getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
