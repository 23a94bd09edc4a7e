package com.soltalor.jdtx.model;

/**
 * Base of the request results.
 */
public class ResponseResult {
}
