/*
 * Carries one String, appCheckPsptMode, which is null until set, plus BaseBean's error-code
 * validity check.
 */
package com.soltalor.bld.bean;

public class IdCheckTypeBean extends BaseBean {

    private String appCheckPsptMode;

    public String getAppCheckPsptMode() {
        return appCheckPsptMode;
    }

    public void setAppCheckPsptMode(String appCheckPsptMode) {
        this.appCheckPsptMode = appCheckPsptMode;
    }
}
