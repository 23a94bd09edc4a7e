package com.soltalor.jdtx.data.user;

public class MenuBean {
	
	private String CREATE_DATE; //创建时间
    private String DISABLED; //是否失效0，1
    private String ID; //id
    private String MENU_CODE; //菜单code
    private String MENU_LEVEL; //菜单级别，1,2
    private String MENU_NAME; //菜单名称
    private String MENU_ORDER; //菜单顺序
    private String MENU_TITLE; //菜单title
    private String MENU_TYPE; //菜单类型
    private String MENU_URL; //菜单url
    private String NAME; //路由名称
    private String PARENT_CODE; //父菜单对应的code
    private String RIGHT_CODE; //权限编码
    private String URL; //路由地址
	
    /**
     * 获取创建时间
     * @return CREATE_DATE 创建时间
     */
    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    /**
     * 设置创建时间
     * @param CREATE_DATE 创建时间
     */
    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    /**
     * 获取是否失效
     * @return DISABLED 是否失效
     */
    public String getDISABLED() {
        return DISABLED;
    }

    /**
     * 设置是否失效
     * @param DISABLED 是否失效
     */
    public void setDISABLED(String DISABLED) {
        this.DISABLED = DISABLED;
    }

    /**
     * 获取菜单id
     * @return ID id
     */
    public String getID() {
        return ID;
    }

    /**
     * 设置菜单id
     * @param ID id
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * 获取菜单code
     * @return MENU_CODE 菜单code
     */
    public String getMENU_CODE() {
        return MENU_CODE;
    }

    /**
     * 设置菜单code
     * @param MENU_CODE 菜单code
     */
    public void setMENU_CODE(String MENU_CODE) {
        this.MENU_CODE = MENU_CODE;
    }

    /**
     * 获取菜单等级
     * @return MENU_LEVEL 菜单等级
     */
    public String getMENU_LEVEL() {
        return MENU_LEVEL;
    }

    /**
     * 设置菜单等级
     * @param MENU_LEVEL 菜单等级
     */
    public void setMENU_LEVEL(String MENU_LEVEL) {
        this.MENU_LEVEL = MENU_LEVEL;
    }

    /**
     * 获取菜单名称
     * @return MENU_NAME 菜单名称
     */
    public String getMENU_NAME() {
        return MENU_NAME;
    }

    /**
     * 设置菜单名称
     * @param MENU_NAME 菜单名称
     */
    public void setMENU_NAME(String MENU_NAME) {
        this.MENU_NAME = MENU_NAME;
    }

    /**
     * 获取菜单顺序
     * @return MENU_ORDER 菜单顺序
     */
    public String getMENU_ORDER() {
        return MENU_ORDER;
    }

    /**
     * 设置菜单顺序
     * @param MENU_ORDER 菜单顺序
     */
    public void setMENU_ORDER(String MENU_ORDER) {
        this.MENU_ORDER = MENU_ORDER;
    }

    /**
     * 获取菜单Title
     * @return MENU_TITLE 菜单Title
     */
    public String getMENU_TITLE() {
        return MENU_TITLE;
    }

    /**
     * 设置菜单Title
     * @param MENU_TITLE 菜单Title
     */
    public void setMENU_TITLE(String MENU_TITLE) {
        this.MENU_TITLE = MENU_TITLE;
    }

    /**
     * 获取菜单类型
     * @return MENU_TYPE 菜单类型
     */
    public String getMENU_TYPE() {
        return MENU_TYPE;
    }

    /**
     * 设置菜单类型
     * @param MENU_TYPE 菜单类型
     */
    public void setMENU_TYPE(String MENU_TYPE) {
        this.MENU_TYPE = MENU_TYPE;
    }

    /**
     * 获取菜单页面url
     * @return MENU_URL 菜单页面url
     */
    public String getMENU_URL() {
        return MENU_URL;
    }

    /**
     * 设置菜单页面url
     * @param MENU_URL 菜单页面url
     */
    public void setMENU_URL(String MENU_URL) {
        this.MENU_URL = MENU_URL;
    }

    /**
     * 获取路由名称
     * @return NAME 路由名称
     */
    public String getNAME() {
        return NAME;
    }

    /**
     * 设置路由名称
     * @param NAME 路由名称
     */
    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    /**
     * 获取菜单对应上级代码
     * @return PARENT_CODE 菜单对应上级代码
     */
    public String getPARENT_CODE() {
        return PARENT_CODE;
    }

    /**
     * 设置菜单对应上级代码
     * @param PARENT_CODE 菜单对应上级代码
     */
    public void setPARENT_CODE(String PARENT_CODE) {
        this.PARENT_CODE = PARENT_CODE;
    }

    /**
     * 获取权限编码
     * @return RIGHT_CODE 权限编码
     */
    public String getRIGHT_CODE() {
        return RIGHT_CODE;
    }

    /**
     * 设置权限编码
     * @param RIGHT_CODE 权限编码
     */
    public void setRIGHT_CODE(String RIGHT_CODE) {
        this.RIGHT_CODE = RIGHT_CODE;
    }

    /**
     * 获取跳转地址
     * @return URL 跳转地址
     */
    public String getURL() {
        return URL;
    }

    /**
     * 设置跳转地址
     * @param URL 跳转地址
     */
    public void setURL(String URL) {
        this.URL = URL;
    }
}
