/*
 * Mutable pair of two strings, key and value, with no equality or hashing of its own.
 */
package com.dorroro.web2;

public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
