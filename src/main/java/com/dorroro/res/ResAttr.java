package com.dorroro.res;

/**
 * Custom attributes reference
 */
public final class ResAttr {
}
