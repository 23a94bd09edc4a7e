/*
 * Carries a salesperson id and a new job number for the updateById path under the base URL.
 */
package com.ct.xb.common.http.request;

public class ModifyJobNumRequest extends Request {

    private String salersId;
    private String jobNum;

    public void setSalersId(String salersId) {
        this.salersId = salersId;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public String getSalersId() {
        return salersId;
    }

    public String getJobNum() {
        return jobNum;
    }

    /**
     * Builds on Request.getUrl rather than a fixed address.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/user/updateById";
    }
}
