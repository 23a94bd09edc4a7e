package com.soltalor.jdtx.data.user;

public class StaffBean {
	
	private String CITY_CODE; //城市代码
    private String CREATE_DATE; //创建时间
    private String CREATE_PERSON; //创建人
    private String DEPART_CODE; //部门编码
    private String DEPART_NAME; //部门名称
    private String DISABLED; //是否失效
    private String EPARCHY_CODE; //地州编码
    private String ID; //id
    private String MOBILE_PHONE; //手机号
    private String PROVINCE_CODE; //省份编码
    private String REMARK; //备注
    private String STAFF_CODE; //员工编码
    private String STAFF_LOGIN_NAME; //员工登录名
    private String STAFF_REAL_NAME; //员工实际名称
    private String STAFF_ROLE; //员工角色（权限）
    private String UPDATE_DATE; //更新时间
    private String UPDATE_PERSON; //更新人
	
    /**
     * 获取城市代码
     * @return CITY_CODE 城市代码
     */
    public String getCITY_CODE() {
        return CITY_CODE;
    }

    /**
     * 设置城市代码
     * @param CITY_CODE 城市代码
     */
    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }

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
     * 获取创建人
     * @return CREATE_PERSON 创建人
     */
    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    /**
     * 设置创建人
     * @param CREATE_PERSON 创建人
     */
    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    /**
     * 获取部门编码
     * @return DEPART_CODE 部门编码
     */
    public String getDEPART_CODE() {
        return DEPART_CODE;
    }

    /**
     * 设置部门编码
     * @param DEPART_CODE 部门编码
     */
    public void setDEPART_CODE(String DEPART_CODE) {
        this.DEPART_CODE = DEPART_CODE;
    }

    /**
     * 获取部门名称
     * @return DEPART_NAME 部门名称
     */
    public String getDEPART_NAME() {
        return DEPART_NAME;
    }

    /**
     * 设置部门名称
     * @param DEPART_NAME 部门名称
     */
    public void setDEPART_NAME(String DEPART_NAME) {
        this.DEPART_NAME = DEPART_NAME;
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
     * 获取地州编码
     * @return EPARCHY_CODE 地州编码
     */
    public String getEPARCHY_CODE() {
        return EPARCHY_CODE;
    }

    /**
     * 设置地州编码
     * @param EPARCHY_CODE 地州编码
     */
    public void setEPARCHY_CODE(String EPARCHY_CODE) {
        this.EPARCHY_CODE = EPARCHY_CODE;
    }

    /**
     * 获取ID
     * @return ID
     */
    public String getID() {
        return ID;
    }

    /**
     * 设置ID
     * @param ID ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * 获取手机号码
     * @return MOBILE_PHONE 手机号码
     */
    public String getMOBILE_PHONE() {
        return MOBILE_PHONE;
    }

    /**
     * 设置手机号码
     * @param MOBILE_PHONE 手机号码
     */
    public void setMOBILE_PHONE(String MOBILE_PHONE) {
        this.MOBILE_PHONE = MOBILE_PHONE;
    }

    /**
     * 获取省份编码
     * @return PROVINCE_CODE 省份编码
     */
    public String getPROVINCE_CODE() {
        return PROVINCE_CODE;
    }

    /**
     * 设置省份编码
     * @param PROVINCE_CODE 省份编码
     */
    public void setPROVINCE_CODE(String PROVINCE_CODE) {
        this.PROVINCE_CODE = PROVINCE_CODE;
    }

    /**
     * 获取备注
     * @return REMARK 备注
     */
    public String getREMARK() {
        return REMARK;
    }

    /**
     * 设置备注
     * @param REMARK 备注
     */
    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    /**
     * 获取员工编码
     * @return STAFF_CODE 员工编码
     */
    public String getSTAFF_CODE() {
        return STAFF_CODE;
    }

    /**
     * 设置员工编码
     * @param STAFF_CODE 员工编码
     */
    public void setSTAFF_CODE(String STAFF_CODE) {
        this.STAFF_CODE = STAFF_CODE;
    }

    /**
     * 获取登录名称
     * @return STAFF_LOGIN_NAME 登录名称
     */
    public String getSTAFF_LOGIN_NAME() {
        return STAFF_LOGIN_NAME;
    }

    /**
     * 设置登录名称
     * @param STAFF_LOGIN_NAME 登录名称
     */
    public void setSTAFF_LOGIN_NAME(String STAFF_LOGIN_NAME) {
        this.STAFF_LOGIN_NAME = STAFF_LOGIN_NAME;
    }

    /**
     * 获取真实名称
     * @return STAFF_REAL_NAME 真实名称
     */
    public String getSTAFF_REAL_NAME() {
        return STAFF_REAL_NAME;
    }

    /**
     * 设置真实名称
     * @param STAFF_REAL_NAME 真实名称
     */
    public void setSTAFF_REAL_NAME(String STAFF_REAL_NAME) {
        this.STAFF_REAL_NAME = STAFF_REAL_NAME;
    }

    /**
     * 获取员工权限等级
     * @return STAFF_ROLE 员工权限等级
     */
    public String getSTAFF_ROLE() {
        return STAFF_ROLE;
    }

    /**
     * 设置员工权限等级
     * @param STAFF_ROLE 员工权限等级
     */
    public void setSTAFF_ROLE(String STAFF_ROLE) {
        this.STAFF_ROLE = STAFF_ROLE;
    }

    /**
     * 获取更新时间
     * @return UPDATE_DATE 更新时间
     */
    public String getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    /**
     * 设置更新时间
     * @param UPDATE_DATE 更新时间
     */
    public void setUPDATE_DATE(String UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    /**
     * 获取更新人
     * @return UPDATE_PERSON 更新人
     */
    public String getUPDATE_PERSON() {
        return UPDATE_PERSON;
    }

    /**
     * 设置更新人
     * @param UPDATE_PERSON 更新人
     */
    public void setUPDATE_PERSON(String UPDATE_PERSON) {
        this.UPDATE_PERSON = UPDATE_PERSON;
    }
}
