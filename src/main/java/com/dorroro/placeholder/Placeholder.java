/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorroro.placeholder;

public class Placeholder {

}
