package com.soltalor.bld.event;

/**
 * A kind or brand picked in the market filter: its text, the filter tag and the position.
 */
public class DpmEvent {
    private String desc;
    private int tag;
    private int position;

    public DpmEvent(String desc, int tag, int position) {
        this.desc = desc;
        this.tag = tag;
        this.position = position;
    }

    public String getDesc() {
        return desc;
    }

    public int getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }
}
