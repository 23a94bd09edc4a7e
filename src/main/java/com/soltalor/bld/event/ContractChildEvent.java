package com.soltalor.bld.event;

/**
 * The contract product picked at a position.
 */
public class ContractChildEvent {
    private int position;

    public ContractChildEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
