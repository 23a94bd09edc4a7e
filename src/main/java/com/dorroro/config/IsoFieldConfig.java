package com.dorroro.config;

/**
 * One field element of the ISO 8583 configuration.
 */
public class IsoFieldConfig {
    private String id;
    private String type;
    private int length;
    private String align;
    private String lengthType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public String getAlign() { return align; }
    public void setAlign(String align) { this.align = align; }
    public String getLengthType() { return lengthType; }
    public void setLengthType(String lengthType) { this.lengthType = lengthType; }

    @Override
    public String toString() {
        return "field[id=" + id + ", type=" + type + ", length=" + length + ", align=" + align
                + ", lengthType=" + lengthType + "]";
    }
}
