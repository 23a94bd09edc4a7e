/*
 * Implements the screen operations of an LCD by mapping each call to one request object and
 * passing it to the inherited submit or submitWithTimeout. Where a reply is needed, it is cast to
 * the response type paired with that request, so a reply of another type surfaces as a
 * ClassCastException. Each method is a single round trip and keeps no state between calls. The two
 * waiting calls wait three seconds longer than the caller's timeout.
 */
package com.dorroro.lcd;

import com.dorroro.command2.ActionRequest;
import com.dorroro.command2.BlankElement;
import com.dorroro.command2.FlagRequest;
import com.dorroro.command2.FontSizeDesc;
import com.dorroro.command2.FontSizeElement;
import com.dorroro.command2.ImageElement;
import com.dorroro.command2.KeyRequest;
import com.dorroro.command2.LcdInfoDesc;
import com.dorroro.command2.LcdInfoElement;
import com.dorroro.command2.LineElement;
import com.dorroro.command2.MenuDownloadRequest;
import com.dorroro.command2.MenuDownloadResponse;
import com.dorroro.command2.MenuPackage;
import com.dorroro.command2.MenuPageRequest;
import com.dorroro.command2.MenuQueryRequest;
import com.dorroro.command2.MenuResultDesc;
import com.dorroro.command2.PointDesc;
import com.dorroro.command2.PointElement;
import com.dorroro.command2.RangeRequest;
import com.dorroro.command2.RectElement;
import com.dorroro.command2.ResponseDesc;
import com.dorroro.command2.ResultStatus;
import com.dorroro.command2.TextElement;
import com.dorroro.command2.TextWithTimeElement;
import com.dorroro.command2.TimeoutElement;
import com.dorroro.command2.TypeRequest;
import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceType;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.screen.Color2;
import com.dorroro.screen.DeviceInfo2;
import com.dorroro.screen.DeviceStatus;
import com.dorroro.screen.DisplayMode;
import com.dorroro.screen.DisplayMode2;
import com.dorroro.screen.DisplayResult;
import com.dorroro.screen.PictureBitmap;
import com.dorroro.screen.PictureItem;
import com.dorroro.screen.PictureLine;
import com.dorroro.screen.PictureRectangle;
import com.dorroro.screen.RefreshMode;
import com.dorroro.screen.ScreenDevice;
import com.dorroro.menu2.Menu;
import com.dorroro.menu2.RootMenu;
import com.dorroro.messaging.BaseConnection;

import java.util.concurrent.TimeUnit;

public class LcdDevice extends DeviceRequest implements ScreenDevice
{

   public LcdDevice(Device dev)
   {
      super(dev);
   }

   //menu
   @Override
   public DisplayResult showMenu(
         RootMenu menu,
         int font,
         byte[] forecolor,
         byte[] backgroundcolor,
         long timeout,
         TimeUnit timeunit)
   {
      MenuDownloadRequest element =
            new MenuDownloadRequest(
                  menu,
                  font,
                  forecolor,
                  backgroundcolor,
                  timeout,
                  timeunit);
      // The cast assumes the reply to a MenuDownloadRequest is a MenuDownloadResponse.
      MenuDownloadResponse desc = (MenuDownloadResponse)submit(element);
      return desc.getResult();
   }

   @Override
   public Menu waitMenuSelection(RootMenu menu, long timeout, TimeUnit timeunit)
   {
      // The local wait is the requested time plus three seconds, so 30 seconds becomes 33. The
      // conversion to seconds truncates, so 1500 milliseconds gives 1 + 3 = 4.
      int timeoutSeconds = (int)timeunit.toSeconds(timeout) + 3;
      MenuPageRequest elem = new MenuPageRequest(menu, timeout, timeunit);
      ResultStatus desc = (ResultStatus)submitWithTimeout(
            elem,
            timeoutSeconds,
            TimeUnit.SECONDS);
      // A cancelled or aborted selection returns null instead of throwing.
      if (desc.isCancelled() || desc.isAborted())
         return null;
      String resultCode = desc.getMessage();
      // The device answers with a code in the message, and the code is looked up in the map held
      // by this same request instance, so the lookup must use elem rather than a new request.
      return (Menu)elem.getMenuMap().get(resultCode);
   }

   @Override
   public String waitInput(long timeout, TimeUnit timeunit)
   {
      // Uses the same three-second margin over the caller's timeout as waitMenuSelection.
      int timeoutSeconds = (int)timeunit.toSeconds(timeout) + 3;
      ResponseDesc desc = (ResponseDesc)submitWithTimeout(
            new TimeoutElement(timeout, timeunit),
            timeoutSeconds,
            TimeUnit.SECONDS);
      // Escape returns null. The ok, busy and error states each throw DeviceException -103 with
      // the return key, and only a response matching none of these returns the entered data.
      if (desc.isEscape())
         return null;
      if (desc.isOk())
         throw new DeviceException(
               -103,
               "launchMenu failed " +
               " due to no menu, resultCode = " +
               desc.getReturnKey());
      else if (desc.isBusy())
         throw new DeviceException(
               -103,
               "launchMenu failed " +
               " due to mac error, resultCode = " +
               desc.getReturnKey());
      else if (desc.isError())
         throw new DeviceException(
               -103,
               "launchMenu failed " +
               " due to time out, resultCode = " +
               desc.getReturnKey());
      return desc.getReturnData();
   }

   //color
   @Override
   public void setColor(Color2 color)
   {
      // The trailing byte selects which colour is set: 0 here, 1 in setForegroundColor and 2 in
      // setBorderColor, all carried by the same ActionRequest type.
      ActionRequest elem =
            new ActionRequest(color, (byte) 0);
      submit(elem);
   }

   @Override
   public void setDisplayMode(DisplayMode displaymode)
   {
      KeyRequest elem = new KeyRequest(displaymode);
      submit(elem);
   }

   @Override
   public void setRefreshMode(RefreshMode refreshmode)
   {
      TypeRequest elem = new TypeRequest(refreshmode);
      submit(elem);
   }

   @Override
   public void drawItem(PictureItem picItem)
   {
      // Only bitmaps, lines and rectangles are drawn. Any other PictureItem, including null, fails
      // every instanceof test and returns without sending anything.
      BaseConnection connection = null;
      if (picItem instanceof PictureBitmap)
      {
         PictureBitmap bitmap = (PictureBitmap)picItem;
         connection = new ImageElement(bitmap);
      }
      else if (picItem instanceof PictureLine)
      {
         PictureLine line = (PictureLine)picItem;
         connection = new LineElement(line);
      }
      else if (picItem instanceof PictureRectangle)
      {
         PictureRectangle rect = (PictureRectangle)picItem;
         connection = new RectElement(rect);
      }
      else
         return;
      submit(connection);
   }

   @Override
   public void drawScreen(DisplayMode2 displaymode2)
   {
      RangeRequest elem = new RangeRequest(displaymode2);
      submit(elem);
   }

   //text
   @Override
   public void showText(String text)
   {
      TextElement element = new TextElement(text);
      submit(element);
   }

   @Override
   public void showTextAt(String text, int displayTime)
   {
      TextWithTimeElement element = new TextWithTimeElement(text, displayTime);
      submit(element);
   }

   @Override
   public boolean isReady()
   {
      // Reports ready without asking the device.
      return true;
   }

   @Override
   public DeviceType getDeviceType()
   {
      return DeviceType.COMMON_LCD;
   }

   @Override
   public DisplayResult showMenuAndWait(
         RootMenu menu,
         long timeout,
         TimeUnit time)
   {
      // Unlike showMenu, this reads the menu result from a MenuResultDesc. It uses plain submit,
      // so no timeout margin is added locally.
      MenuPackage pack = new MenuPackage(menu, timeout, time);
      MenuResultDesc desc = (MenuResultDesc)submit(pack);
      return desc.getMenuResult();
   }

   @Override
   public void setForegroundColor(Color2 color)
   {
      ActionRequest elem = new ActionRequest(
            color, (byte) 1);
      submit(elem);
   }

   @Override
   public String getName()
   {
      return null;
   }

   @Override
   public void setBorderColor(Color2 color)
   {
      ActionRequest elem = new ActionRequest(
            color, (byte) 2);
      submit(elem);
   }

   @Override
   public void clearScreen()
   {
      // Clearing the screen is sent as an argument-free MenuQueryRequest.
      MenuQueryRequest elem = new MenuQueryRequest();
      submit(elem);
   }

   @Override
   public DisplayMode2 getStatusInfo()
   {
      PointElement elem = new PointElement();
      // The point description in the reply is converted into the DisplayMode2 that is returned as
      // status.
      PointDesc desc = (PointDesc)submit(elem);
      return desc.toPoint();
   }

   @Override
   public DeviceStatus getDeviceInfo()
   {
      LcdInfoElement elem = new LcdInfoElement();
      // The reply must be an LcdInfoDesc; its converted form is returned as the device status.
      LcdInfoDesc desc = (LcdInfoDesc)submit(elem);
      return desc.toLcdInfo();
   }

   @Override
   public void refresh()
   {
      BlankElement elem = new BlankElement();
      submit(elem);
   }

   @Override
   public void flush()
   {
      // flush and turnOn send the same FlagRequest type and differ only in the flag: true here,
      // false in turnOn.
      FlagRequest elem = new FlagRequest(true);
      submit(elem);
   }

   @Override
   public void turnOn()
   {
      FlagRequest elem = new FlagRequest(false);
      submit(elem);
   }

   @Override
   public DeviceInfo2 getCapabilities()
   {
      FontSizeElement elem = new FontSizeElement();
      // Capabilities are built from the reply to the font-size query.
      FontSizeDesc desc = (FontSizeDesc)submit(elem);
      return desc.toFontSize();
   }

}
