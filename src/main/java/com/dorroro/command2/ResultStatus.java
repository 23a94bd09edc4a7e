/*
 * Reply record that carries a one-byte status and a five-character string. isCancelled and
 * isAborted each test the status against one fixed value, and getMessage returns the string.
 */
package com.dorroro.command2;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.StringSerializer;

@RecordAnnotation
public class ResultStatus extends RecordBase {
   /**
    * Status value tested by isCancelled; STATUS_ABORT below is tested by isAborted.
    */
   private static final int STATUS_CANCEL = 27;
   private static final int STATUS_ABORT = 252;
   @FieldAnnotation(
      description = "",
      index = 0,
      maxLength = 1,
      minLength = 1,
      codec = IntegerSerializer.class
   )
   private int status;
   @FieldAnnotation(
      description = "返回的处理码",
      index = 1,
      maxLength = 5,
      minLength = 5,
      codec = StringSerializer.class
   )
   private String message;

   public ResultStatus() {
   }

   /**
    * True only when the decoded status equals 27. A record that was never decoded has status 0, so
    * both checks return false.
    */
   public boolean isCancelled() {
      return this.status == 27;
   }

   public boolean isAborted() {
      return this.status == 252;
   }

   public String getMessage() {
      return this.message;
   }
}
