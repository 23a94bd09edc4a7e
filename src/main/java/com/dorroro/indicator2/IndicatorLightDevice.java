/*
 * Drives an indicator light by turning each LightController call into one request object handed to
 * the inherited submit. Steady states go through IndicatorState with a mode byte, while timed or
 * blinking output goes through BlinkConfig. The boolean methods catch any exception from building
 * or submitting the request and return false, so callers learn whether a call failed but never
 * why.
 */
package com.dorroro.indicator2;

import com.dorroro.device9.DeviceType;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.light.LightController;
import com.dorroro.light.LightType;
import com.dorroro.indicator.BlinkConfig;
import com.dorroro.indicator.IndicatorState;

public class IndicatorLightDevice extends DeviceRequest
      implements LightController
{
   public IndicatorLightDevice(Device dev)
   {
      super(dev);
   }

   @Override
   public boolean isReady()
   {
      return false;
   }

   @Override
   public boolean setLight(LightType light, int howLong, int displayAccount)
   {
      try
      {
         // Uses the single-light BlinkConfig constructor; true only means submit returned without
         // throwing.
         BlinkConfig config = new BlinkConfig(light, howLong, displayAccount);
         submit(config);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   @Override
   public boolean setLights(LightType[] lights)
   {
      try
      {
         // The mode byte is the only thing that separates the three IndicatorState requests:
         // turnOnLights sends 0, setLights sends 1 and turnOffLights sends 2, so the values must
         // stay distinct when editing.
         IndicatorState elem = new IndicatorState(
               (byte) 1,
               lights);
         submit(elem);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   @Override
   public boolean blinkLights(LightType[] lights, int howLong, int blinkCount)
   {
      try
      {
         // The array form of BlinkConfig receives blinkCount ahead of howLong, the reverse of this
         // method's parameter order.
         BlinkConfig config = new BlinkConfig(lights, blinkCount, howLong);
         submit(config);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   @Override
   public DeviceType getDeviceType()
   {
      return DeviceType.COMMON_INDICATOR_LIGHT;
   }

   @Override
   public boolean turnOnLights(LightType[] light)
   {
      try
      {
         IndicatorState elem = new IndicatorState(
               (byte) 0,
               light);
         submit(elem);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   @Override
   public String getName()
   {
      return null;
   }

   @Override
   public boolean turnOffLights(LightType[] light)
   {
      try
      {
         IndicatorState elem = new IndicatorState(
               (byte) 2,
               light);
         submit(elem);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   @Override
   public String[] getLightNames() throws UnsupportedOperationException
   {
      // Always throws, so callers cannot get light names from this device.
      throw new UnsupportedOperationException("not suppported this method yet!");
   }

}
