/*
 * Constant integer IDs for the activity's horizontal and vertical margin dimensions.
 */
package com.dorroro.res;

/**
 * Dimensions reference
 */
public final class ResDimen {
  public static final int activityHorizontalMargin = 2130968576;
  public static final int activityVerticalMargin = 2130968577;
}
