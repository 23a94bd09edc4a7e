/*
 * Flattens a RootMenu tree into one byte block and sends it with a timeout and an item count; the
 * annotation names ResultStatus as the reply. The constructor walks the tree through addMenu,
 * which fills the shared items list and menuMap. It then takes the item count and serializes, and
 * that order matters because both steps read the filled list. getMenuMap exposes a copy of the
 * code lookup.
 */
package com.dorroro.command2;

import com.dorroro.device9.DeviceException;
import com.dorroro.menu2.Menu;
import com.dorroro.menu2.RootMenu;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.util4.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@ConfigAnnotation(
   command = {-95, 15},
   response = ResultStatus.class
)
public class MenuPageRequest extends BaseConnection {
   private static final int MODE_FULL = 1;
   private static final int MODE_EMPTY = 0;
   // Holds the non-root MenuItems in depth-first pre-order; this order decides the record order in
   // menuBytes.
   private List items = new ArrayList();
   // Maps each non-root Menu code to its Menu; a repeated code leaves the Menu visited later.
   private HashMap menuMap = new HashMap();
   // Sent as one byte; toSeconds truncates, so 90 seconds given as 1.5 minutes becomes 90, while
   // 999 milliseconds becomes 0.
   @FieldAnnotation(
      description = "",
      index = 0,
      maxLength = 1,
      minLength = 1,
      codec = IntegerSerializer.class
   )
   private int timeoutSeconds;
   @FieldAnnotation(
      description = "",
      index = 1,
      maxLength = 1,
      minLength = 1,
      codec = IntegerSerializer.class
   )
   private int itemCount;
   @FieldAnnotation(
      description = "",
      index = 2,
      maxLength = 1024,
      codec = ByteArraySerializer.class
   )
   private byte[] menuBytes;

   // A null starting level means top-level children get "1", "2" and so on, and the root itself is
   // left out of items.
   public MenuPageRequest(RootMenu rootMenu, long timeout, TimeUnit unit) {
      this.addMenu(new MenuItem(null, rootMenu));
      this.timeoutSeconds = (int)unit.toSeconds(timeout);
      this.itemCount = this.items.size();
      this.menuBytes = this.serialize();
   }

   // Adds the item, then visits its children only when item.leaf is true, which happens when the
   // Menu reports isLeaf() as false.
   private void addMenu(MenuItem item) {
      if (!item.menu.isRoot()) {
         this.items.add(item);
         this.menuMap.put(item.menu.getCode(), item.menu);
      }

      if (item.leaf) {
         int index = 1;
         Iterator iterator = item.menu.getChildren().iterator();

         while(iterator.hasNext()) {
            Menu child = (Menu)iterator.next();
            // The level is the parent's digits followed by the child's index. For example, the
            // first child of "3" gets "31".
            String level = (item.level == null ? "" : item.level) + index;
            this.addMenu(new MenuItem(level, child));
            ++index;
         }
      }

   }

   // Each record holds: the level right-padded with '0' to four characters through stringToBytes,
   // a 1 or 0 byte from the leaf field, the GBK name length through intToBytes, the name bytes,
   // and the code left-padded with '0' to five characters. For example, "31" becomes "3100".
   private byte[] serialize() {
      ByteArrayOutputStream stream = null;

      byte[] result;
      try {
         try {
            stream = new ByteArrayOutputStream();
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
               MenuItem item = (MenuItem)iterator.next();
               stream.write(ByteConverter.stringToBytes(ByteConverter.padRight(item.level, 4, '0'), true));
               stream.write(item.leaf ? 1 : 0);

               byte[] bytes;
               try {
                  bytes = item.name.getBytes("GBK");
               } catch (UnsupportedEncodingException e) {
                  throw new DeviceException(-100, "not support GBK?", e);
               }

               // More than 20 GBK bytes in a name stops the whole request with code -105.
               if (bytes.length > 20) {
                  throw new DeviceException(-105, "conotent length should be below to 20!" + bytes.length);
               }

               stream.write(ByteConverter.intToBytes(bytes.length, 4, true));
               stream.write(bytes);
               // A code longer than five characters is rejected before it is padded.
               if (item.code.length() > 5) {
                  throw new DeviceException(-105, "eCode length be below to 5!" + item.code.length());
               }

               stream.write(ByteConverter.padLeft(item.code, 5, '0').getBytes());
            }

            result = stream.toByteArray();
         } catch (DeviceException e) {
            throw e;
         } catch (Exception e) {
            throw new DeviceException(-105, "failed to serialze menu!", e);
         }
      } finally {
         // The stream is closed on every path, and an error from close is ignored.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException ignored) {
            }
         }

      }

      return result;
   }

   // The clone is shallow: callers get their own map, but the Menu values are shared.
   public Map getMenuMap() {
      return (Map)this.menuMap.clone();
   }
}
