/*
 * Declares a single refresh hook that takes a first-call flag.
 */
package com.soltalor.bld.activity;

public interface RefreshActivity {
    void refresh(boolean first);
}
