/*
 * Request that sends a minimum and a maximum bound, taken from a DisplayMode2, as two fields of
 * two bytes each, written by ShortSerializer. The annotation names RangeResponse as the reply.
 */
package com.dorroro.command2;

import com.dorroro.screen.DisplayMode2;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ShortSerializer;

@ConfigAnnotation(
   command = {-95, 4},
   response = RangeResponse.class
)
public class RangeRequest extends BaseConnection {
   @FieldAnnotation(
      description = "",
      index = 0,
      maxLength = 2,
      minLength = 2,
      codec = ShortSerializer.class
   )
   private int minValue;
   @FieldAnnotation(
      description = "",
      index = 1,
      maxLength = 2,
      minLength = 2,
      codec = ShortSerializer.class
   )
   private int maxValue;

   // Both bounds are read once here; later changes to range are not reflected in this request.
   public RangeRequest(DisplayMode2 range) {
      this.minValue = range.getMinValue();
      this.maxValue = range.getMaxValue();
   }
}
