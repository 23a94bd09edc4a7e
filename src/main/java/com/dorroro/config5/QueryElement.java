package com.dorroro.config5;

import com.dorroro.util5.RequestParams;
import com.dorroro.util5.StringUtils2;

import java.util.Map;
import java.util.Set;

/**
 * A single element of a query definition: label, hint, format, value, unit,
 * group and additional named parameters.
 */
public class QueryElement {
    /**
     * This may stay null, because nothing here assigns a default index.
     */
    private Long index;
    private String label;
    private String hint;
    private String format;
    private String value;
    private String unit;
    private String group;
    /**
     * Extra named parameters, where one name may hold several values.
     */
    private RequestParams params = RequestParams.ofSingle((Map) null);

    public String getLabel() {
        return label;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void putParam(String name, String value) {
        params.add(name, value);
    }

    /**
     * Returns the value of format.
     * 
     * @return format
     */
    public String getFormat() {
        return format;
    }

    public String getParamOrDefault(String name, String defVal) {
        String val = getParam(name);
        // A blank value counts as missing, so the default is returned for it too.
        return StringUtils2.isBlank(val) ? defVal : val;
    }

    /**
     * Sets the format.
     * 
     * @param format
     *            The format to set
     */
    public void setFormat(String format) {
        this.format = format;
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

    /**
     * Sets the unit.
     * 
     * @param unit
     *            The unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns the value of unit.
     * 
     * @return unit
     */
    public String getUnit() {
        return unit;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Set getParamEntries() {
        // Returns the parameter names only, not their values.
        return params.keys();
    }

    public String getParam(String name) {
        // Returns only the first value of a name, while getParamValues returns all of them.
        return params.getFirst(name);
    }

    public String getHint() {
        return hint;
    }

    public String[] getParamValues(String name) {
        return params.getAll(name);
    }

    public Long getIndex() {
        return index;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
