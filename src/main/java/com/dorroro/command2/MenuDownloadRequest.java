/*
 * Flattens a RootMenu tree into one byte block and sends it with a timeout, the item count, a
 * flags value and two byte arrays of up to eight bytes each. The constructor first walks the tree
 * through addMenu, which fills the shared items list and menuMap. Only after that walk does it
 * read items.size() and call serialize, so those steps must stay in that order. serialize writes
 * one record per non-root node, in the order the nodes were visited. getMenuMap hands callers a
 * copy of the code-to-Menu lookup built during the walk.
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
   command = {-95, 16},
   response = MenuDownloadResponse.class
)
public class MenuDownloadRequest extends BaseConnection {
   private static final int MODE_FULL = 1;
   private static final int MODE_EMPTY = 0;
   // Holds the non-root nodes in depth-first pre-order; serialize writes them in this order, and
   // the list size becomes itemCount.
   private List items = new ArrayList();
   // Maps each non-root Menu code to its Menu. If a code repeats, put keeps the Menu visited
   // later.
   private HashMap menuMap = new HashMap();
   // Sent as one byte. unit.toSeconds truncates, so 1500 milliseconds becomes 1 second before the
   // int cast.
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
   // Holds the output of serialize, limited by the field annotation to 1024 bytes.
   @FieldAnnotation(
      description = "",
      index = 2,
      maxLength = 1024,
      codec = ByteArraySerializer.class
   )
   private byte[] menuBytes;
   @FieldAnnotation(
      description = "",
      index = 3,
      maxLength = 1,
      minLength = 1,
      codec = IntegerSerializer.class
   )
   private int flags;
   // Stored as given; the field annotation caps it at eight bytes, the same as sessionIv.
   @FieldAnnotation(
      description = "",
      index = 4,
      maxLength = 8,
      codec = ByteArraySerializer.class
   )
   private byte[] sessionKey;
   @FieldAnnotation(
      description = "",
      index = 5,
      maxLength = 8,
      codec = ByteArraySerializer.class
   )
   private byte[] sessionIv;

   // The walk starts with a null level, so top-level children get levels "1", "2" and so on; the
   // root itself is never added to items.
   public MenuDownloadRequest(RootMenu rootMenu, int flags, byte[] sessionKey, byte[] sessionIv, long timeout, TimeUnit unit) {
      this.addMenu(new MenuNode(null, rootMenu));
      this.timeoutSeconds = (int)unit.toSeconds(timeout);
      this.itemCount = this.items.size();
      this.menuBytes = this.serialize();
      this.flags = flags;
      this.sessionKey = sessionKey;
      this.sessionIv = sessionIv;
   }

   // Recursive pre-order walk that adds the node, then numbers its children from 1. The children
   // are visited only when node.leaf is true, which happens when the Menu reports isLeaf() as
   // false.
   private void addMenu(MenuNode node) {
      // The root is left out of both items and menuMap, but its children are still visited below.
      if (!node.menu.isRoot()) {
         this.items.add(node);
         this.menuMap.put(node.menu.getCode(), node.menu);
      }

      if (node.leaf) {
         int index = 1;
         Iterator iterator = node.menu.getChildren().iterator();

         while(iterator.hasNext()) {
            Menu child = (Menu)iterator.next();
            // The child's level is the parent's level followed by the child's index. For example,
            // the second child of "1" gets "12", and a child at index 10 adds the two characters
            // "10".
            String level = (node.level == null ? "" : node.level) + index;
            this.addMenu(new MenuNode(level, child));
            ++index;
         }
      }

   }

   // For each item this writes: the level right-padded with '0' to four characters and passed
   // through stringToBytes; one byte, 1 or 0, from the leaf field; the GBK name length through
   // intToBytes; the GBK name bytes; and the code left-padded with '0' to five characters. For
   // example, level "21" and code "7" become "2100" and "00007".
   private byte[] serialize() {
      ByteArrayOutputStream stream = null;

      byte[] result;
      try {
         try {
            stream = new ByteArrayOutputStream();
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
               MenuNode node = (MenuNode)iterator.next();
               stream.write(ByteConverter.stringToBytes(ByteConverter.padRight(node.level, 4, '0'), true));
               stream.write(node.leaf ? 1 : 0);

               byte[] bytes;
               try {
                  bytes = node.name.getBytes("GBK");
               } catch (UnsupportedEncodingException e) {
                  // Reached only if the runtime has no GBK charset; the request cannot be built
                  // without it.
                  throw new DeviceException(-100, "not support GBK?", e);
               }

               // A name longer than 20 GBK bytes aborts the whole request. A Chinese character
               // takes two bytes in GBK, so at most ten of them fit.
               if (bytes.length > 20) {
                  throw new DeviceException(-105, "conotent length should be below to 20!" + bytes.length);
               }

               stream.write(ByteConverter.intToBytes(bytes.length, 4, true));
               stream.write(bytes);
               // A code longer than five characters aborts the request before any padding is
               // applied.
               if (node.code.length() > 5) {
                  throw new DeviceException(-105, "eCode length be below to 5!" + node.code.length());
               }

               // getBytes() with no argument uses the platform default charset.
               stream.write(ByteConverter.padLeft(node.code, 5, '0').getBytes());
            }

            result = stream.toByteArray();
         } catch (DeviceException e) {
            throw e;
         } catch (Exception e) {
            throw new DeviceException(-105, "failed to serialze menu!", e);
         }
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException ignored) {
            }
         }

      }

      return result;
   }

   // Returns a shallow copy, so callers cannot add or remove entries in this request's map; the
   // Menu objects themselves are shared.
   public Map getMenuMap() {
      return (Map)this.menuMap.clone();
   }
}
