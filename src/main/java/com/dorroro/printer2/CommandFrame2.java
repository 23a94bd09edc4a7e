package com.dorroro.printer2;

/**
 * Parameter type of api.ApduSession; that interface names no member of it.
 */
public class CommandFrame2 {
}
