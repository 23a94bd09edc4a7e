/*
 * Carries one menu entry as fourteen String fields with matching getters and setters and no other
 * logic. Every value, including level, order and date, stays text exactly as set, and an unset
 * field reads as null.
 */
package com.soltalor.bld.bean.me;

import com.soltalor.bld.bean.BaseBean;

public class MenuBean extends BaseBean {

    private String CREATE_DATE;
    private String DISABLED;
    private String ID;
    private String MENU_CODE;
    /**
     * MENU_LEVEL and MENU_ORDER are Strings, so comparing them directly sorts by characters, and
     * "10" comes before "9". Parse them to numbers first when ordering or nesting entries.
     */
    private String MENU_LEVEL;
    private String MENU_NAME;
    private String MENU_ORDER;
    private String MENU_TITLE;
    private String MENU_TYPE;
    /**
     * MENU_URL and URL, like MENU_NAME and NAME, are independent fields. Setting one leaves the
     * other unchanged, possibly still null.
     */
    private String MENU_URL;
    private String NAME;
    /**
     * PARENT_CODE is only a stored string. Nothing here looks up or validates the entry it refers
     * to, so a missing or circular reference is not detected.
     */
    private String PARENT_CODE;
    private String RIGHT_CODE;
    private String URL;

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(String DISABLED) {
        this.DISABLED = DISABLED;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMENU_CODE() {
        return MENU_CODE;
    }

    public void setMENU_CODE(String MENU_CODE) {
        this.MENU_CODE = MENU_CODE;
    }

    public String getMENU_LEVEL() {
        return MENU_LEVEL;
    }

    public void setMENU_LEVEL(String MENU_LEVEL) {
        this.MENU_LEVEL = MENU_LEVEL;
    }

    public String getMENU_NAME() {
        return MENU_NAME;
    }

    public void setMENU_NAME(String MENU_NAME) {
        this.MENU_NAME = MENU_NAME;
    }

    public String getMENU_ORDER() {
        return MENU_ORDER;
    }

    public void setMENU_ORDER(String MENU_ORDER) {
        this.MENU_ORDER = MENU_ORDER;
    }

    public String getMENU_TITLE() {
        return MENU_TITLE;
    }

    public void setMENU_TITLE(String MENU_TITLE) {
        this.MENU_TITLE = MENU_TITLE;
    }

    public String getMENU_TYPE() {
        return MENU_TYPE;
    }

    public void setMENU_TYPE(String MENU_TYPE) {
        this.MENU_TYPE = MENU_TYPE;
    }

    public String getMENU_URL() {
        return MENU_URL;
    }

    public void setMENU_URL(String MENU_URL) {
        this.MENU_URL = MENU_URL;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPARENT_CODE() {
        return PARENT_CODE;
    }

    public void setPARENT_CODE(String PARENT_CODE) {
        this.PARENT_CODE = PARENT_CODE;
    }

    public String getRIGHT_CODE() {
        return RIGHT_CODE;
    }

    public void setRIGHT_CODE(String RIGHT_CODE) {
        this.RIGHT_CODE = RIGHT_CODE;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
