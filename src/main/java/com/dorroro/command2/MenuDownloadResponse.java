/*
 * Reply to the menu download request. Its one annotated field sits at index 1; MenuResultCodec
 * decodes it from a single byte into a DisplayResult, which getResult returns. The result stays
 * null until decoding fills it.
 */
package com.dorroro.command2;

import com.dorroro.screen.DisplayResult;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class MenuDownloadResponse extends RecordBase {
   @FieldAnnotation(
      description = "菜单下载结果",
      index = 1,
      maxLength = 1,
      minLength = 1,
      codec = MenuResultCodec.class
   )
   private DisplayResult result;

   public MenuDownloadResponse() {
   }

   public DisplayResult getResult() {
      return this.result;
   }
}
