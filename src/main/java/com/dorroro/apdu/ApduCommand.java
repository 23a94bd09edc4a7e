/*
 * Byte fields of an APDU command header, with fieldNames giving the ByteStruct base one name per
 * field.
 */
package com.dorroro.apdu;

import com.dorroro.bridge.ByteStruct;

public class ApduCommand extends ByteStruct {
   public byte cla;
   public byte ins;
   public byte p1;
   public byte p2;
   public byte lc;
   public byte le;
   public byte leFlag;

   @Override
   protected String[] fieldNames() {
      // Order matches the field declarations above.
      String[] names = new String[7];
      names[0] = "CLA";
      names[1] = "INS";
      names[2] = "P1";
      names[3] = "P2";
      names[4] = "Lc";
      names[5] = "Le";
      names[6] = "LeFlag";
      return names;
   }
}
