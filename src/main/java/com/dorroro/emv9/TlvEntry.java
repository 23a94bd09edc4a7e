/*
 * Pairs a tag number with its value bytes and a name, and orders entries by tag against Integer
 * keys.
 */
package com.dorroro.emv9;

public final class TlvEntry implements Comparable {

    private int tag;
    private byte[] value;
    private String name;

    public TlvEntry(int tag, byte[] value, String name) {
        super();
        this.tag = tag;
        this.value = value;
        this.name = name;
    }

    public int getTag() {
        return this.tag;
    }

    /**
     * A null tag throws NullPointerException when it is unboxed for the comparison.
     */
    public int compareTag(Integer tag) {
        if (this.tag > tag) {
            return 1;
        } else if (this.tag < tag) {
            return -1;
        } else {
            return 0;
        }
    }

    public byte[] getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Casts its argument to Integer, so it suits lookups that pass a tag number; another TlvEntry
     * argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        int compare = compareTag((Integer) other);
        return compare;
    }
}
