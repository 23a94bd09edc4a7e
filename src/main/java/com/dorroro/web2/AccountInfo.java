/*
 * Serializable bean that carries one account entry's text fields and integer status and type
 * between layers through plain getters and setters. It does no validation and computes no derived
 * values.
 */
package com.dorroro.web2;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    /**
     * Boxed 1 and 0, meant to be compared with equals against the Integer status or type fields.
     * Both setters accept any Integer, including null.
     */
    public static final Integer FLAG_YES = Integer.valueOf(1);
    public static final Integer FLAG_NO = Integer.valueOf(0);

    private String code;
    private String description;
    private String remark;
    private Long sortOrder;
    private Integer status;
    private Integer type;

    public AccountInfo() {
    }


    public String getCode() {
        return this.code;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return this.description;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getType() {
        return this.type;
    }
}
