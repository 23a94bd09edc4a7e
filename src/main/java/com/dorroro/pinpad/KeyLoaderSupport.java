package com.dorroro.pinpad;

/**
 * The helper object KeyLoader keeps beside its decrypt calls; it holds the bridge it serves.
 */
public class KeyLoaderSupport {
    final KeyLoader loader;

    public KeyLoaderSupport(KeyLoader loader) {
        this.loader = loader;
    }
}
