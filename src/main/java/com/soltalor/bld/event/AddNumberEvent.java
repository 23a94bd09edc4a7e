package com.soltalor.bld.event;

/**
 * Asks the fusion screen to pick one more number.
 */
public class AddNumberEvent {
}
