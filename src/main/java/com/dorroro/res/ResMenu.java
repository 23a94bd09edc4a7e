/*
 * Holds one constant integer ID, for the main menu resource.
 */
package com.dorroro.res;

/**
 * Menus reference
 */
public final class ResMenu {
  public static final int main = 2131165184;
}
