package com.soltalor.jdtx.data;

/**
 * An answer that carries its payload in data.
 */
public class APIData<T> extends APIResponse {

    private T data;

    public T getData() {
        return data;
    }
}
