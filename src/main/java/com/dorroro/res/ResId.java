/*
 * Constant integer IDs for a container view and a settings action.
 */
package com.dorroro.res;

/**
 * IDs reference
 */
public final class ResId {
  public static final int actionSettings = 2131230721;
  public static final int container = 2131230720;
}
