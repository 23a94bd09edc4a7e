package com.dorroro.pinpad;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.log.Logger2;

/**
 * The PBOC bridge that ServiceManager2 creates: the PBOC and qPBOC flows push each EMV kernel
 * return code to it, and the page reads the last code and the issuer script result from it.
 */
public class EmvBridge extends BaseBridge {

    private int status;

    public EmvBridge(Context context) {
        this.context = context;
    }

    /** Records a kernel step's return code; every name the flows call lands here. */
    public void setStatus(int status) {
        Logger2.info(getClass(), "emv status: " + status);
        this.status = status;
    }

    public void onEmvResult(int status) {
        setStatus(status);
    }

    public void reportResult(int status) {
        setStatus(status);
    }

    public void checkCode(int status) {
        setStatus(status);
    }

    @JavascriptInterface
    public int getStatus() {
        return status;
    }

    /** The issuer scripts' results, once the transaction result has been reported. */
    @JavascriptInterface
    public byte[] getScriptResult() {
        return PosEmvCoreManager.getDefault().EmvGetScriptResult();
    }
}
