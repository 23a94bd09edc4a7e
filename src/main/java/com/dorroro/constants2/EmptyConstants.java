/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.dorroro.constants2;

public class EmptyConstants {
}
