/*
 * Holds an APDU response's output length and two status bytes, named in declaration order by
 * fieldNames.
 */
package com.dorroro.apdu;

import com.dorroro.bridge.ByteStruct;

public class ApduResponse extends ByteStruct {
   public int lenOut;
   public byte sw1;
   public byte sw2;

   @Override
   protected String[] fieldNames() {
      String[] names = new String[3];
      names[0] = "lenOut";
      names[1] = "SW1";
      names[2] = "SW2";
      return names;
   }
}
