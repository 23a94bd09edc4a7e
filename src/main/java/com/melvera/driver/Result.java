package com.melvera.driver;

import java.io.Serializable;

/**
 * The outcome of a driver call: success with its payload, or failure with its message.
 */
public class Result<T> implements Serializable {
    private final boolean success;
    private final String errorMsg;
    private final T data;

    private Result(boolean success, String errorMsg, T data) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public static Result<Object> SUCCESS() {
        return new Result<>(true, "", null);
    }

    public static <T> Result<T> SUCCESS(T data) {
        return new Result<>(true, "", data);
    }

    public static <T> Result<T> FAILURE(String errorMsg) {
        return new Result<>(false, errorMsg, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
