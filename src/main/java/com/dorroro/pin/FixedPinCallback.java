/*
 * Converts replies to a fixed-scheme PIN entry started by startPinInputAsync into PinInputEvent
 * objects. After the owner's startTransaction, a FunctionKeyResult becomes an Enter, Backspace or
 * error event. An EncryptedPinResult becomes either an empty event on cancel or the PIN block with
 * its length and KSN. Card codes get no special handling here, and any failure is returned as an
 * error event.
 */
package com.dorroro.pin;

import com.dorroro.device9.NativeException;
import com.dorroro.device5.ResponseConverter;
import com.dorroro.event.Event;
import com.dorroro.pinpad5.EncryptedPinResult;
import com.dorroro.pinpad5.FunctionKeyResult;
import com.dorroro.protocol.Response2;
import com.dorroro.pinpad6.PinInputEvent;
import com.dorroro.pinpad6.PinKey;
import com.dorroro.util4.HexUtil;

class FixedPinCallback
      implements ResponseConverter
{
   final PinPadDevice owner;
   FixedPinCallback(PinPadDevice owner)
   {
      this.owner = owner;
   }

   public PinInputEvent handlePinResult(Response2 r)
   {
      PinInputEvent event;
      try
      {
         r = owner.startTransaction(r);
         // An empty event is returned when startTransaction gives null.
         if (r == null)
            return new PinInputEvent();
         if (r instanceof FunctionKeyResult)
         {
            FunctionKeyResult desc = (FunctionKeyResult)r;
            if (desc.getFunctionKey() == 0x0D)
               event = new PinInputEvent(PinKey.ENTER);
            else if (desc.getFunctionKey() == 0x0A)
               event = new PinInputEvent(PinKey.BACKSPACE);
            else
               event = new PinInputEvent(new NativeException(
                     "unknown notification type!"
                     + HexUtil.toHex(new byte[]{(byte)desc.getFunctionKey()})));
            return event;
         }
         EncryptedPinResult desc = (EncryptedPinResult)r;
         // function key 0x06: input cancelled by the user
         if (0x06 == desc.getFunctionKey())
         {
            owner.logger2.debug("user cancel input:return code:" + desc.getFunctionKey());
            return new PinInputEvent();
         }
         else
            event = new PinInputEvent(desc.getEncryptedPinLength(),
                  desc.getPinBlock(),
                  desc.getKsn());
      }
      catch (Exception e)
      {
         // Exceptions, including a ClassCastException from an unexpected reply type, become an
         // error event.
         event = new PinInputEvent(e);
      }
      return event;
   }

   @Override
   public Event convert(Response2 r)
   {
      return handlePinResult(r);
   }
}
