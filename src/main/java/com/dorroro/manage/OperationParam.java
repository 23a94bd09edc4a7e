package com.dorroro.manage;

/**
 * One named argument of a management operation.
 */
public class OperationParam {
}
