/*
 * Holds one region record as plain mutable fields, with one getter and one setter per field. It
 * adds no validation, defaults, copying or equality logic. Each instance can carry a list of
 * further RegionBean instances, so a caller can build a tree of any depth from them. The class
 * itself neither builds nor walks that tree.
 */
package com.soltalor.bld.bean.z;

import java.util.List;

public class RegionBean {
    private int DISABLED;
    private String PARENT_CODE;
    private String REGION_NAME;
    private String REGION_CODE;
    private String REGION_LEVEL;
    private int ID;
    private String REGION_CODE_NAME;
    private String title;
    private String REMARK;
    private String value;
    /**
     * Child entries of the same type. It stays null until setRegionBeanList is called, and nothing
     * here links it to PARENT_CODE or REGION_CODE or checks for cycles.
     */
    private List<RegionBean> regionBeanList;

    public List<RegionBean> getRegionBeanList() {
        return regionBeanList;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getRegionBeanList.
     */
    public void setRegionBeanList(List<RegionBean> regionBeanList) {
        this.regionBeanList = regionBeanList;
    }

    public int getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(int DISABLED) {
        this.DISABLED = DISABLED;
    }

    public String getPARENT_CODE() {
        return PARENT_CODE;
    }

    public void setPARENT_CODE(String PARENT_CODE) {
        this.PARENT_CODE = PARENT_CODE;
    }

    public String getREGION_NAME() {
        return REGION_NAME;
    }

    public void setREGION_NAME(String REGION_NAME) {
        this.REGION_NAME = REGION_NAME;
    }

    public String getREGION_CODE() {
        return REGION_CODE;
    }

    public void setREGION_CODE(String REGION_CODE) {
        this.REGION_CODE = REGION_CODE;
    }

    public String getREGION_LEVEL() {
        return REGION_LEVEL;
    }

    public void setREGION_LEVEL(String REGION_LEVEL) {
        this.REGION_LEVEL = REGION_LEVEL;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getREGION_CODE_NAME() {
        return REGION_CODE_NAME;
    }

    public void setREGION_CODE_NAME(String REGION_CODE_NAME) {
        this.REGION_CODE_NAME = REGION_CODE_NAME;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
