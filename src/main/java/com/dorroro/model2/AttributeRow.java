/*
 * Holds one attribute row read from core_b_obj_attr_info, filled through setters named after the
 * selected columns.
 */
package com.dorroro.model2;

public class AttributeRow {
    private String code;
    private String name;
    private long type;
    private long length;
    /**
     * Set by both setKeyFlag and setKey; ObjectInfoServiceImpl sends a row with flag 0 to the attr
     * list and a row with any other value to the key lists.
     */
    private long keyFlag;
    private int precision;

    public String getCode() {
        return code;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getType() {
        return type;
    }

    public void setKeyFlag(long keyFlag) {
        this.keyFlag = keyFlag;
    }

    public long getLength() {
        return length;
    }

    // the object DAO selects the flag as KEY
    public void setKey(long keyFlag) {
        this.keyFlag = keyFlag;
    }

    public long getKeyFlag() {
        return keyFlag;
    }

    public int getPrecision() {
        return precision;
    }
}
