/*
 * Common type for the entries a section keeps, each rendered through toString.
 */
package com.dorroro.util5;

interface Line {

	String toString();
}
