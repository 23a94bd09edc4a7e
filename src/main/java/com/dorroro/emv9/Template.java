package com.dorroro.emv9;

/**
 * A record layout an EmvKernel matches data against (matchTemplate, parseRecord).
 */
public interface Template {
}
