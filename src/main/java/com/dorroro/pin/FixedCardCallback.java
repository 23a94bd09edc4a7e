/*
 * Converts replies to a fixed-scheme PIN entry that also accepts cards into PinInputResult events
 * for an asynchronous dispatcher. Each reply first passes through the owning PinPadDevice's
 * startTransaction. A FunctionKeyResult becomes an Enter, Backspace or error event, while an
 * EncryptedPinResult becomes a cancel, a card source or a PIN-block result. Any exception,
 * including a failed cast, is wrapped into the returned event rather than thrown.
 */
package com.dorroro.pin;

import com.dorroro.cardreader2.MultiCardReader;
import com.dorroro.device9.DeviceType;
import com.dorroro.device9.NativeException;
import com.dorroro.device5.ResponseConverter;
import com.dorroro.event.Event;
import com.dorroro.pinpad5.EncryptedPinResult;
import com.dorroro.pinpad5.FunctionKeyResult;
import com.dorroro.protocol.Response2;
import com.dorroro.pinpad6.PinInputResult;
import com.dorroro.pinpad6.PinInputSource;
import com.dorroro.pinpad6.PinKey;
import com.dorroro.util4.HexUtil;

class FixedCardCallback
      implements ResponseConverter
{
   /**
    * Used for its startTransaction, logger2 and device access.
    */
   final PinPadDevice owner ;

   FixedCardCallback(PinPadDevice owner)
   {
      this.owner = owner;
   }

   public PinInputResult handlePinResult(Response2 r)
   {
      PinInputResult event;
      try
      {
         r = owner.startTransaction(r);
         if (r == null)
            return new PinInputResult();
         if (r instanceof FunctionKeyResult)
         {
            FunctionKeyResult desc = (FunctionKeyResult)r;
            // 0x0D maps to Enter and 0x0A to Backspace. Any other code becomes an error event that
            // shows the code as hex, for example 0x1F gives the suffix "1F".
            if (desc.getFunctionKey() == 0x0D)
               event = new PinInputResult(PinKey.ENTER);
            else if (desc.getFunctionKey() == 0x0A)
               event = new PinInputResult(PinKey.BACKSPACE);
            else
               event = new PinInputResult(new NativeException(
                     "unknown notification type!"
                     + HexUtil.toHex(new byte[]{(byte)desc.getFunctionKey()})));

            return event;
         }
         EncryptedPinResult desc = (EncryptedPinResult)r;
         // function keys: 0x06 cancelled, 0x0b card swiped, 0x0c IC card inserted
         if (0x06 == desc.getFunctionKey())
         {
            owner.logger2.debug("user cancel input:return code:" + desc.getFunctionKey());
            return new PinInputResult();
         }
         else if (0x0b == desc.getFunctionKey())
         {
            // Card results carry -1 as the length and no PIN block or KSN.
            event = new PinInputResult(
                  PinInputSource.SWIPCARD,
                  -1, null, null);
         }
         else if (0x0c == desc.getFunctionKey())
         {
            event = new PinInputResult(
                  PinInputSource.ICCARD,
                  -1, null, null);
            // Opens the card reader and sets it to detect IC cards. If opening or configuring it
            // throws, the catch replaces the ICCARD result with an error event.
            MultiCardReader cr = (MultiCardReader)owner.getDevice().openDeviceByType(
                  DeviceType.COMMON_CARDREADER);
            cr.setDetectedTypes(new DeviceType[]
                  {DeviceType.COMMON_ICCARDREADER});
         }
         else
            event = new PinInputResult(desc.getEncryptedPinLength(),
                  desc.getPinBlock(),
                  desc.getKsn());
      }
      catch (Exception e)
      {
         event = new PinInputResult(e);
      }
      return event;
   }

   @Override
   public Event convert(Response2 r)
   {
      return handlePinResult(r);
   }
}
