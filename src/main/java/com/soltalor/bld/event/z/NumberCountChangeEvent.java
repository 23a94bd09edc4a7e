package com.soltalor.bld.event.z;

/**
 * Adds a number row (add true) or removes the row at position.
 */
public class NumberCountChangeEvent {
    private boolean add;
    private int position;

    public NumberCountChangeEvent(boolean add, int position) {
        this.add = add;
        this.position = position;
    }

    public boolean isAdd() {
        return add;
    }

    public int getPosition() {
        return position;
    }
}
