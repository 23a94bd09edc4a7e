package com.pos.sdk;

/** Stand-in for the POS terminal SDK's build constants (the terminal's SDK can't be had here). */
public class PosConstants {
    public static final boolean DEBUG = false;
}
