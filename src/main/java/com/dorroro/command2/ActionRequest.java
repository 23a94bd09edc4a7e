/*
 * Request whose body holds a Color2 value and one flag byte, written in field-index order by the
 * codec named on each field. The annotation gives the two-byte command code and names
 * ActionResponse as the reply type.
 */
package com.dorroro.command2;

import com.dorroro.screen.Color2;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.ColorSerializer;

@ConfigAnnotation(
   command = {-95, 13},
   response = ActionResponse.class
)
public class ActionRequest extends BaseConnection {
   // First body field, which ColorSerializer must write as exactly two bytes.
   @FieldAnnotation(
      description = "",
      index = 0,
      maxLength = 2,
      minLength = 2,
      codec = ColorSerializer.class
   )
   private Color2 action;
   // Second body field, written as exactly one raw byte.
   @FieldAnnotation(
      description = "",
      index = 1,
      maxLength = 1,
      minLength = 1,
      codec = ByteSerializer.class
   )
   private byte flag;

   public ActionRequest(Color2 action, byte flag) {
      this.action = action;
      this.flag = flag;
   }
}
