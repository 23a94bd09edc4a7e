/*
 * Lifecycle states that AudioPortReader moves through while connecting, working and shutting down.
 */
package com.dorroro.audioport;

enum ConnectionState {
    WAITING_FOR_DEVICE,
    DEVICE_PLUGGED,
    CONNECTED,
    ERROR_HAPPENED,
    DISCONNECT,
    DEVICE_UNPLUGGED;

    /**
     * Unknown names make Enum.valueOf throw IllegalArgumentException.
     */
    public static final ConnectionState parse(final String name) {
        return (ConnectionState) Enum.valueOf(ConnectionState.class, name);
    }

    public static final ConnectionState[] valuesCopy() {
        return (ConnectionState[]) values().clone();
    }
}
