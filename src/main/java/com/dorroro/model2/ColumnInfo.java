/*
 * Describes one column by name, code, storage type, length and precision, and maps the storage
 * type text to a small integer code.
 */
package com.dorroro.model2;

public class ColumnInfo {
    private String name;
    private String type;
    private String code;
    private int length;
    private String precision;

    public String getPrecision() {
        return precision;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    // 根据存储类型中的类型关键字推断类型代码
    public int jdbcType() {
        // The checks run in order and the first match wins, so "VARCHAR2(20)" gives 0, "DATETIME"
        // gives 2, "INTEGER" gives 1 through the last test, and "TIMESTAMP" falls through to 3; a
        // null type throws NullPointerException.
        if (type.toLowerCase().contains("varchar") || type.toLowerCase().contains("char")) {
            return 0;
        } else if (type.toLowerCase().contains("numeric")) {
            return 3;
        } else if (type.toLowerCase().contains("bigint")) {
            return 1;
        } else if (type.toLowerCase().contains("date")) {
            return 2;
        } else if (type.toLowerCase().contains("int")) {
            return 1;
        }

        return 3;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLength() {
        return length;
    }

}
