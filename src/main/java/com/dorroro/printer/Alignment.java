package com.dorroro.printer;

/**
 * Where a printed line or bitmap sits across the paper.
 */
public enum Alignment {
    left, center, right
}
