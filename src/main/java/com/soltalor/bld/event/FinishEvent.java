package com.soltalor.bld.event;

/**
 * Asks the open steps of a finished order to close.
 */
public class FinishEvent {
}
