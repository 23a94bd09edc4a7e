/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.soltalor.bld.bl;

public class AdslBl{}
