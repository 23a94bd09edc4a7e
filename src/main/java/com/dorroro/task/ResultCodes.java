/*
 * Integer result codes grouped by high byte. Each private GROUP_ base is a multiple of 0x100 and
 * each public code adds an offset starting at 1, so code >> 8 gives the group and code & 0xFF the
 * position. For example, CODE_1026 = 0x0400 + 2 = 1026, which gives group 4 and position 2.
 */
package com.dorroro.task;

public class ResultCodes {
  /**
   * The bases stay private, so callers see only the derived codes.
   */
  private static final int GROUP_256 = 0x0100;
  private static final int GROUP_512 = 0x0200;
  private static final int GROUP_768 = 0x0300;
  private static final int GROUP_1024 = 0x0400;
  private static final int GROUP_1280 = 0x0500;
  private static final int GROUP_1536 = 0x0600;
  private static final int GROUP_1792 = 0x0700;

  public static final int CODE_257 = GROUP_256 + 1;
  public static final int CODE_513 = GROUP_512 + 1;

  public static final int CODE_769 = GROUP_768 + 1;
  public static final int CODE_770 = GROUP_768 + 2;
  public static final int CODE_771 = GROUP_768 + 3;
  public static final int CODE_772 = GROUP_768 + 4;

  public static final int CODE_1025 = GROUP_1024 + 1;
  public static final int CODE_1026 = GROUP_1024 + 2;
  public static final int CODE_1027 = GROUP_1024 + 3;

  public static final int CODE_1281 = GROUP_1280 + 1;

  public static final int CODE_1537 = GROUP_1536 + 1;
  public static final int CODE_1538 = GROUP_1536 + 2;

  public static final int CODE_1793 = GROUP_1792 + 1;
  public static final int CODE_1794 = GROUP_1792 + 2;
  public static final int CODE_1795 = GROUP_1792 + 3;
  public static final int CODE_1796 = GROUP_1792 + 4;
  public static final int CODE_1797 = GROUP_1792 + 5;
}
