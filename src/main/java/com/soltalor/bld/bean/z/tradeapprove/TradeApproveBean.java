/*
 * Mutable data holder whose three upper-case string fields match the keys of each LIST entry in
 * TradeApproveFlagBean's sample response, alongside three more fields (path, submitImageId,
 * ucropBack) that are read and written only through their accessors.
 */
package com.soltalor.bld.bean.z.tradeapprove;

public class TradeApproveBean {

    private String SUBMIT_KEY;
    private String BACKGROUND;
    private String KEY;
    private String path;
    /**
     * Initialised to false, so a new instance reports false from isUcropBack until
     * setUcropBack(true) is called.
     */
    private boolean ucropBack = false;

    public boolean isUcropBack() {
        return ucropBack;
    }

    public void setUcropBack(boolean ucropBack) {
        this.ucropBack = ucropBack;
    }

    //控件id
    private String submitImageId;


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSubmitImageId() {
        return submitImageId;
    }

    public void setSubmitImageId(String submitImageId) {
        this.submitImageId = submitImageId;
    }

    public String getSUBMIT_KEY() {
        return SUBMIT_KEY;
    }

    public void setSUBMIT_KEY(String SUBMIT_KEY) {
        this.SUBMIT_KEY = SUBMIT_KEY;
    }

    public String getBACKGROUND() {
        return BACKGROUND;
    }

    public void setBACKGROUND(String BACKGROUND) {
        this.BACKGROUND = BACKGROUND;
    }

    public String getKEY() {
        return KEY;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }
}
