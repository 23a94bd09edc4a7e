/*
 * Loads the eptand_jni library and forwards a mode to native b; reset passes 0.
 */
package com.dorroro.cardreader;

public class NativeBridge {
   static {
      System.loadLibrary("eptand_jni");
   }

   public static void reset() {
      b(0);
   }

   public static void setMode(int mode) {
      b(mode);
   }

   private static native void b(int mode);
}
