/*
 * Gives EnumByteConverter the DisplayResult class and four single-byte codes; MenuDownloadResponse
 * uses it for its result field.
 */
package com.dorroro.command2;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.screen.DisplayResult;

public class MenuResultCodec extends EnumByteConverter {
   public MenuResultCodec() {
      super(DisplayResult.class, new byte[][] { { 0 }, { (byte) 0xFF }, { (byte) 0xFE }, { (byte) 0xFD } });
   }
}
