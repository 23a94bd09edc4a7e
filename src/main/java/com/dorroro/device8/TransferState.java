/*
 * Three transfer steps that FirmwareChunkRequest and FirmwareUpdateRequest encode as 1, 2 and 3.
 */
package com.dorroro.device8;

public enum TransferState {
    START, UPDATING, END;

    public static TransferState fromName(String name) {
        return Enum.valueOf(TransferState.class, name);
    }

    public static TransferState[] copyValues() {
        return values().clone();
    }
}
