/*
 * App-wide constants: a scan request code, the API base URL and a token-check code.
 */
package com.ct.xb.common.other;

public interface AppCommon {

    int REQUEST_CODE_ONPEN_SCAN_CAPTURE = 10000;

    String URL_BASE = "http://203.0.113.1:8010/ec-api";
    String TOKEN_INVALID_CODE = "401";

}
