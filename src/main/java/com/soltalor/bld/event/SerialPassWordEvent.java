package com.soltalor.bld.event;

/**
 * Carries the service password typed on the data-pack screen; empty when the field is cleared.
 */
public class SerialPassWordEvent {
    private String password;

    public SerialPassWordEvent() {
    }

    public SerialPassWordEvent(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
