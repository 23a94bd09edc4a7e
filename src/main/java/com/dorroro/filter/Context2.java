/*
 * Empty marker interface implemented by the response and invocation context types.
 */
package com.dorroro.filter;

public interface Context2 {
    
}
