package com.ct.xb.common.http.response;

/**
 * The version-check answer, a Gson target.
 */
public class CheckAppVersionResponse extends Response {
}
