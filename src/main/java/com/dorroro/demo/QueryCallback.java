package com.dorroro.demo;

/**
 * Memberless interface, so an anonymous implementation needs no body.
 */
public interface QueryCallback {

}
