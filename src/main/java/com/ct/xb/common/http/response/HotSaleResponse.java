/*
 * Holds one display configuration entry: an id, a display flag, audit fields for who created and
 * last modified it and when, and the title, icon URL, link URL and description to show. Unlike
 * several sibling classes, it does not extend Response. Each private field has a plain setter and
 * getter that store and return the value with no checks or conversion.
 */
package com.ct.xb.common.http.response;

public class HotSaleResponse {

    private String configId;
    /**
     * Kept as a String rather than a boolean, so callers compare the text themselves, because
     * nothing in this class interprets it.
     */
    private String isDisplay;
    private String createUser;
    /**
     * Primitive long, so an entry whose creation time is never set reads as 0 rather than null;
     * the same holds for modifyTime.
     */
    private long createTime;
    private String modifyUser;
    private long modifyTime;
    private String title;
    private String iconUrl;
    private String url;
    private String desc;


    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getConfigId() {
        return configId;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public String getCreateUser() {
        return createUser;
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

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
