/*
 * Declares an empty public class with no members of its own.
 */
package com.dorroro.marker;

public class Marker {
}
