/*
 * Declares an empty class with no fields or methods, so it adds no behavior.
 */
package com.dorroro.printer2;

public class ReservedFrame {
}
