/*
 * Empty class; it declares no fields, constructors or methods.
 */
package com.dorroro.pinpad6;

public class Placeholder {
}
