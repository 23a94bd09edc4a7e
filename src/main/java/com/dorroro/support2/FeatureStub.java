/*
 * raise always throws UnsupportedInterfaceException; enabled is a constant true.
 */
package com.dorroro.support2;

import com.dorroro.card2.UnsupportedInterfaceException;

public class FeatureStub {
    public final static boolean enabled = true;
    public static void raise() throws Exception {
        throw new UnsupportedInterfaceException();
    }
}
