/*
 * Holds one flat record of subscriber, account, device, offer and fee values, all as Strings, with
 * a getter and setter per field and no other behaviour. Values go in only through the setters and
 * come out only through the getters, so nothing is validated, trimmed or converted on the way.
 * Every field starts as null and stays null until its setter runs, so readers must expect null for
 * anything never supplied. Since the class is Serializable and every field is a String, a whole
 * instance can go through Java serialization.
 */
package com.soltalor.bld.bean.info;

import java.io.Serializable;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and all
 * state is filled in afterwards by setters.
 */
public class DataBean implements Serializable {

    private String id;
    /**
     * SUCCESS and MESSAGE keep upper-case names, and their accessors copy that spelling exactly
     * (getSUCCESS, setMESSAGE); renaming a field without its accessors, or the reverse, makes the
     * property names disagree.
     */
    private String SUCCESS;
    private String MESSAGE;
    private String resultmsg;
    private String orderid;
    private String simtype;
    private String userregionname;
    private String custcertcode;
    private String simcardcode;
    private String custname;
    private String brandname;
    private String starleveldesc;
    private String userstatename;
    private String newofferresultmsg;
    private String offername;
    private String newofferstatus;
    /**
     * opendate is raw text; no date parsing or format check happens here, so it keeps whatever
     * format the setter received.
     */
    private String opendate;

    private String acctid;
    private String custid;
    private String acctname;
    private String devicetype;
    private String imei;
    /**
     * realtimefee and balancefee are Strings rather than numbers, so any arithmetic needs a parse
     * by the caller, which throws for null or non-numeric text.
     */
    private String realtimefee;
    private String balancefee;
    private String userlabeldesc;
    private String billid;
    private String operaterphone;
    private String openstopname;
    /**
     * status is independent of userstatename, newofferstatus and SUCCESS; each has its own setter
     * and none is derived from another.
     */
    private String status;
    /**
     * is4g is a String, not a boolean, so the flag is read by comparing text, and an unset value
     * is null rather than false.
     */
    private String is4g;

    public String getSimtype() {
        return simtype;
    }

    public void setSimtype(String simtype) {
        this.simtype = simtype;
    }

    public String getNewofferstatus() {
        return newofferstatus;
    }

    public void setNewofferstatus(String newofferstatus) {
        this.newofferstatus = newofferstatus;
    }

    public String getStarleveldesc() {
        return starleveldesc;
    }

    public void setStarleveldesc(String starleveldesc) {
        this.starleveldesc = starleveldesc;
    }

    public String getUserregionname() {
        return userregionname;
    }

    public void setUserregionname(String userregionname) {
        this.userregionname = userregionname;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public void setResultmsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }

    public String getAcctid() {
        return acctid;
    }

    public void setAcctid(String acctid) {
        this.acctid = acctid;
    }

    public String getOpendate() {
        return opendate;
    }

    public void setOpendate(String opendate) {
        this.opendate = opendate;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getOffername() {
        return offername;
    }

    public void setOffername(String offername) {
        this.offername = offername;
    }

    public String getRealtimefee() {
        return realtimefee;
    }

    public void setRealtimefee(String realtimefee) {
        this.realtimefee = realtimefee;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getCustcertcode() {
        return custcertcode;
    }

    public void setCustcertcode(String custcertcode) {
        this.custcertcode = custcertcode;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSimcardcode() {
        return simcardcode;
    }

    public void setSimcardcode(String simcardcode) {
        this.simcardcode = simcardcode;
    }

    public String getOpenstopname() {
        return openstopname;
    }

    public void setOpenstopname(String openstopname) {
        this.openstopname = openstopname;
    }

    public String getNewofferresultmsg() {
        return newofferresultmsg;
    }

    public void setNewofferresultmsg(String newofferresultmsg) {
        this.newofferresultmsg = newofferresultmsg;
    }

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }

    public String getUserstatename() {
        return userstatename;
    }

    public void setUserstatename(String userstatename) {
        this.userstatename = userstatename;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOperaterphone() {
        return operaterphone;
    }

    public void setOperaterphone(String operaterphone) {
        this.operaterphone = operaterphone;
    }

    public String getIs4g() {
        return is4g;
    }

    public void setIs4g(String is4g) {
        this.is4g = is4g;
    }

    public String getBalancefee() {
        return balancefee;
    }

    public void setBalancefee(String balancefee) {
        this.balancefee = balancefee;
    }

    public String getUserlabeldesc() {
        return userlabeldesc;
    }

    public void setUserlabeldesc(String userlabeldesc) {
        this.userlabeldesc = userlabeldesc;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getAcctname() {
        return acctname;
    }

    public void setAcctname(String acctname) {
        this.acctname = acctname;
    }

    public String getNewofferid() {
        return newofferid;
    }

    public void setNewofferid(String newofferid) {
        this.newofferid = newofferid;
    }

    /**
     * Declared after its accessors; field position inside a class does not matter in Java, and
     * getNewofferid and setNewofferid above read and write this field.
     */
    private String newofferid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
