package com.dorroro.config5;

/**
 * 简单查询参数定义
 */

public class QueryParamDef {
    /**
     * Query.inheritFrom rewrites value in place, joining it with or replacing it by a parent's
     * value.
     */
    private String name;

    private String value;

    /**
     * Parameters start out enabled.
     */
    private boolean enabled = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the enabled.
     * 
     * @param enabled
     *            The enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the value of enabled.
     * 
     * @return enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the value.
     * 
     * @param value
     *            The value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the value of value.
     * 
     * @return value
     */
    public String getValue() {
        return value;
    }
}
