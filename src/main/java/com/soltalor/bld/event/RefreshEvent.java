package com.soltalor.bld.event;

/**
 * Asks the market list to reload.
 */
public class RefreshEvent {
}
