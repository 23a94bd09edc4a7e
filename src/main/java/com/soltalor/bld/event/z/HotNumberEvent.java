package com.soltalor.bld.event.z;

/**
 * Posted when a hot-number order is done; the hot-number steps close.
 */
public class HotNumberEvent {
}
