/*
 * Mutable triple of a tag string, a kind byte and a value string, stored as given; TerminalConfig
 * collects these through addLog.
 */
package com.dorroro.emv3;

public class TagRecord
{
    private String tag;
    private byte kind;
    private String value;
    
    /**
     * A default instance has a null tag, a null value and kind 0.
     */
    public TagRecord() {
    }
    
    public TagRecord(final String tag, final byte kind, final String value) {
        this.tag = tag;
        this.kind = kind;
        this.value = value;
    }
    
    public String getTag() {
        return this.tag;
    }
    
    public void setTag(final String tag) {
        this.tag = tag;
    }
    
    public void setKind(final byte kind) {
        this.kind = kind;
    }
    
    public byte getKind() {
        return this.kind;
    }
    
    public void setValue(final String value) {
        this.value = value;
    }
    
    public String getValue() {
        return this.value;
    }
}
