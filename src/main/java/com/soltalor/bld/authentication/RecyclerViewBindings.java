/*
 * An empty holder class with only a no-argument constructor and no binding adapters.
 */
package com.soltalor.bld.authentication;

public class RecyclerViewBindings {

    public RecyclerViewBindings() {}

}
