package com.soltalor.bld.event;

/**
 * Carries a number to check.
 */
public class CheckNumEvent {
    private String number;

    public CheckNumEvent(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
