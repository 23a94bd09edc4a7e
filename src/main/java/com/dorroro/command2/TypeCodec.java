/*
 * Gives EnumByteConverter the RefreshMode class and two single-byte codes, 0 and 1.
 */
package com.dorroro.command2;

import com.dorroro.codec2.EnumByteConverter;
import com.dorroro.screen.RefreshMode;

public class TypeCodec extends EnumByteConverter {
   public TypeCodec() {
      super(RefreshMode.class, new byte[][]{{0}, {1}});
   }
}
