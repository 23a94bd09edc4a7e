/*
 * Enumerates result states; fromName rejects unknown names with IllegalArgumentException, and
 * allValues returns a fresh array.
 */
package com.dorroro.event;

/**
 * 枚举结果状态.
 */
public enum ResultStatus {
    PROCESSING,
    USER_CANCELED,
    SUCCESS,
    FAILED;

    public static ResultStatus fromName(String name) {
        return ResultStatus.valueOf(ResultStatus.class, name);
    }

    public static ResultStatus[] allValues() {
        return values().clone();
    }

}
