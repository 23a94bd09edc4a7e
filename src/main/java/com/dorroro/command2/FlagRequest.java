/*
 * Request whose body is one boolean, written by BooleanSerializer as exactly one byte. The
 * annotation names FlagResponse as the reply type.
 */
package com.dorroro.command2;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.BooleanSerializer;

@ConfigAnnotation(
   command = {-95, 11},
   response = FlagResponse.class
)
public class FlagRequest extends BaseConnection {
   @FieldAnnotation(
      description = "",
      index = 0,
      maxLength = 1,
      minLength = 1,
      codec = BooleanSerializer.class
   )
   private boolean enabled;

   // The value is stored only here; encoding happens when the request is serialized.
   public FlagRequest(boolean enabled) {
      this.enabled = enabled;
   }
}
