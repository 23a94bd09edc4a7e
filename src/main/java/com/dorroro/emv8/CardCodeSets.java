/*
 * Holds three fixed sets of integer codes for callers to test membership; the static initializers
 * fill them once, when the class loads. The sets are raw HashSets of Integer values, so a lookup
 * must pass an Integer: a Long or Short with the same number is not equal, and contains returns
 * false.
 */
package com.dorroro.emv8;

import java.util.HashSet;
import java.util.Set;

public class CardCodeSets {

    /**
     * Twenty distinct codes; every code in secondaryCodes is also here.
     */
    public static final Set supportedCodes;

    static {
        // HashSet keeps no insertion order, so iteration does not follow the order of these add
        // calls.
        supportedCodes = new HashSet();
        supportedCodes.add(Integer.valueOf(40742));
        supportedCodes.add(Integer.valueOf(40743));
        supportedCodes.add(Integer.valueOf(40720));
        supportedCodes.add(Integer.valueOf(40759));
        supportedCodes.add(Integer.valueOf(40758));
        supportedCodes.add(Integer.valueOf(149));
        supportedCodes.add(Integer.valueOf(154));
        supportedCodes.add(Integer.valueOf(156));
        supportedCodes.add(Integer.valueOf(40706));
        supportedCodes.add(Integer.valueOf(24362));
        supportedCodes.add(Integer.valueOf(130));
        supportedCodes.add(Integer.valueOf(40730));
        supportedCodes.add(Integer.valueOf(40707));
        supportedCodes.add(Integer.valueOf(40755));
        supportedCodes.add(Integer.valueOf(40756));
        supportedCodes.add(Integer.valueOf(40757));
        supportedCodes.add(Integer.valueOf(40734));
        supportedCodes.add(Integer.valueOf(132));
        supportedCodes.add(Integer.valueOf(40713));
        supportedCodes.add(Integer.valueOf(40769));
    }

    /**
     * Six codes, each also present in supportedCodes.
     */
    public static final Set secondaryCodes;

    static {
        secondaryCodes = new HashSet();
        secondaryCodes.add(Integer.valueOf(40743));
        secondaryCodes.add(Integer.valueOf(40758));
        secondaryCodes.add(Integer.valueOf(40759));
        secondaryCodes.add(Integer.valueOf(149));
        secondaryCodes.add(Integer.valueOf(154));
        secondaryCodes.add(Integer.valueOf(156));
    }

    /**
     * Twelve codes: 11 and 57137 appear in neither other set, and the remaining ten are all in
     * supportedCodes.
     */
    public static final Set extendedCodes;

    static {
        extendedCodes = new HashSet();
        extendedCodes.add(Integer.valueOf(11));
        extendedCodes.add(Integer.valueOf(40742));
        extendedCodes.add(Integer.valueOf(40720));
        extendedCodes.add(Integer.valueOf(40759));
        extendedCodes.add(Integer.valueOf(40758));
        extendedCodes.add(Integer.valueOf(149));
        extendedCodes.add(Integer.valueOf(154));
        extendedCodes.add(Integer.valueOf(130));
        extendedCodes.add(Integer.valueOf(40730));
        extendedCodes.add(Integer.valueOf(40755));
        extendedCodes.add(Integer.valueOf(40734));
        extendedCodes.add(Integer.valueOf(57137));
    }
}
