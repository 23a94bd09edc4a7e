/*
 * Holds fixed values as public static final constants: three schema-qualified log table names,
 * eight integer codes, and the string "1" named as the enabled flag. The final class has no
 * members beyond these.
 */
package com.dorroro.config4;

public final class DbConstants {
  public static final String NFC_CARD_LOG_TABLE = "SENTER.NFC_CARD_LOG";
  public static final String STAGE_LOG_TABLE = "SENTER.STAGE_LOG";
  public static final String DEVICE_LOG_TABLE = "SENTER.DEVICE_LOG";

  public static final int CARD_SWIPE_CODE = 90000001;
  public static final int CARD_READ_CODE = 10000001;
  public static final int STAGE_START_CODE = 20000002;
  public static final int STAGE_END_CODE = 30000003;
  public static final int STAGE_ERROR_CODE = 30000004;
  public static final int DEVICE_ONLINE_CODE = 40000004;
  public static final int DEVICE_ERROR_CODE = 90000009;
  public static final int DEVICE_RESET_CODE = 90000008;

  public static final String ENABLED_FLAG = "1";

}
