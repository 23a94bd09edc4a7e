/*
 * Request carrying one DisplayMode value, which RecordTypeMap turns into exactly one byte. The
 * annotation names KeyResponse as the reply type.
 */
package com.dorroro.command2;

import com.dorroro.screen.DisplayMode;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.RecordTypeMap;

@ConfigAnnotation(
   command = {-95, 2},
   response = KeyResponse.class
)
public class KeyRequest extends BaseConnection {
   @FieldAnnotation(
      description = "",
      index = 0,
      maxLength = 1,
      minLength = 1,
      codec = RecordTypeMap.class
   )
   private DisplayMode payload;

   // The payload is stored as given, and the codec encodes it later.
   public KeyRequest(DisplayMode payload) {
      this.payload = payload;
   }
}
