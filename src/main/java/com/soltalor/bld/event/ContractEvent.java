package com.soltalor.bld.event;

/**
 * The contract group picked at a position.
 */
public class ContractEvent {
    private int position;

    public ContractEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
