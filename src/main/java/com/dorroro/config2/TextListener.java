package com.dorroro.config2;

/**
 * Listener type taken by the api session interfaces; they name no method of it.
 */
public interface TextListener {
}
