package com.soltalor.bld.event;

/**
 * Carries the phone number typed on the data-pack screen; empty when the field is cleared.
 */
public class SerialNumberEvent {
    private String serialNumber;

    public SerialNumberEvent() {
    }

    public SerialNumberEvent(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
