package com.ct.xb.sdkutil;

/**
 * The host app's callbacks: leaving the SDK (code, description, order number) and a scanned code.
 */
public interface XBInterface {
    void ExitSDK(String code, String description, String orderNumber);

    void ScanCode(String code);
}
