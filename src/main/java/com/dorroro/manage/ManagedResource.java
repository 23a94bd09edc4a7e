package com.dorroro.manage;

/**
 * A part of the running framework that the management registry can read and operate by its code.
 */
public interface ManagedResource {

    String getCode();

    String getName();

    Object getAttribute(String name);

    void invoke(String operation, OperationParam... params);

    boolean canUnload();
}
