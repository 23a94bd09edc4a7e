package com.dorroro.res;

/**
 * Colors reference
 */
public final class ResColor {
}
