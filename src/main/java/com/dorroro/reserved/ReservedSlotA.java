/*
 * Declares an empty class with no fields or methods.
 */
package com.dorroro.reserved;

public class ReservedSlotA {
}
