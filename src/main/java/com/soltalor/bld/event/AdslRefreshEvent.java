package com.soltalor.bld.event;

/**
 * Asks the broadband screen to reload its form.
 */
public class AdslRefreshEvent {
}
