/*
 * Describes one salesperson record: an id, a phone, a user name, a city id, a superior's phone
 * number, two status strings, and audit fields for creation and last modification. It repeats
 * cityId, userName and superiorUserPhoneNum from LoginResponse but shares no parent with it, so a
 * change to one class is not carried into the other. Every field has a setter that stores the
 * value as given and a getter that returns it.
 */
package com.ct.xb.common.http.response;

public class SelectSalersResponse {
    private String salersId;
    private String phone;
    /**
     * No createUser field exists here, only modifyUser. The creation time is a primitive long that
     * reads 0 until it is set.
     */
    private long createTime;
    private String modifyUser;
    private long modifyTime;
    /**
     * status and processStatus are separate free-form strings, and no method here validates them
     * or keeps the two consistent.
     */
    private String status;
    private String processStatus;
    private String userName;
    private String cityId;
    private String superiorUserPhoneNum;

    public void setSalersId(String salersId) {
        this.salersId = salersId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSuperiorUserPhoneNum(String superiorUserPhoneNum) {
        this.superiorUserPhoneNum = superiorUserPhoneNum;
    }

    public String getSalersId() {
        return salersId;
    }

    public String getPhone() {
        return phone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getStatus() {
        return status;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getSuperiorUserPhoneNum() {
        return superiorUserPhoneNum;
    }
}
