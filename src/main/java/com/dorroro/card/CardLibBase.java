package com.dorroro.card;

public class CardLibBase {

  private static final String libDir = "/data/ct/lib/";

  // overall base class to ensure libdm_dev_manager is loaded first
  // and provide a utility method for printing byte array as hex string
  // and another to load library in the common location generically
  static {
    System.load(libDir + "libdm_dev_manager.so");
  }

  /**
   * Writes two hex digits and a space per byte, with a newline after every eighth byte. For
   * example, 10 bytes give a line of 8 and then 2. len must not exceed data.length.
   */
  static String toHexString(byte[] data, int len) {
    String hexStr = new String();
    int i = 0;
    while (i < len) {
      hexStr += String.format("%02X ", data[i++]);
      if (i % 8 == 0) {
        hexStr += '\n';
      }
    }
    return hexStr;
  }

  /**
   * Loads by absolute path under libDir, so filename must be the full file name.
   */
  static void loadLibrary(String filename) {
    System.load(libDir + filename);
  }

}
