/*
 * Request whose body is one RefreshMode value, written as one byte by TypeCodec. The annotation
 * names TypeResponse as the reply.
 */
package com.dorroro.command2;

import com.dorroro.screen.RefreshMode;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;

@ConfigAnnotation(
   command = {-95, 3},
   response = TypeResponse.class
)
public class TypeRequest extends BaseConnection {
   @FieldAnnotation(
      description = "",
      index = 0,
      maxLength = 1,
      minLength = 1,
      codec = TypeCodec.class
   )
   private RefreshMode type;

   public TypeRequest(RefreshMode type) {
      this.type = type;
   }
}
