package com.pos.sdk.emvcore;

/** Stand-in for the EMV kernel service's electronic-cash parameters (the terminal can't be had): passed through to the service as it is. */
public class PosEmvTmecParam {
}
