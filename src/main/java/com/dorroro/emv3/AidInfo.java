/*
 * Mutable holder for an AID string, a label, an extra string and a count, plus three kind
 * constants copied from ResultCodes.
 */
package com.dorroro.emv3;

public class AidInfo
{
    /**
     * Set once in the static block to 0, 1 and 2; later reassignments in ResultCodes do not reach
     * these copies.
     */
    public static int KIND_NONE;
    public static int KIND_FIRST;
    public static int KIND_SECOND;
    private String aid;
    private String label;
    private String extra;
    /**
     * Neither constructor sets this, so it stays 0 until setCount is called.
     */
    private int count;
    
    public AidInfo() {
    }
    
    public AidInfo(final String aid, final String label, final String extra) {
        this.aid = aid;
        this.label = label;
        this.extra = extra;
    }
    
    public String getAid() {
        return this.aid;
    }
    
    public void setCount(final int count) {
        this.count = count;
    }
    
    public void setAid(final String aid) {
        this.aid = aid;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public String getExtra() {
        return this.extra;
    }
    
    public void setExtra(final String extra) {
        this.extra = extra;
    }
    
    public int getCount() {
        return this.count;
    }
    
    static {
        AidInfo.KIND_NONE = ResultCodes.MODE_UNSET;
        AidInfo.KIND_FIRST = ResultCodes.FLAG_1;
        AidInfo.KIND_SECOND = ResultCodes.FLAG_2;
    }
}
