/*
 * Reads terminated text lines from a CardNative port on a background thread and passes them to a
 * ReadResultCallback as parcels. open initializes and configures the port once; startReading
 * starts a thread that gathers one byte per read, and close stops it by clearing reading and
 * shutting the port. A complete line is sent with code 0; a read result of -1 while still reading
 * sends the partial text with code 1 and ends the thread.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

public class LineReader {
   public static final int CODE_137 = 137;
   public static final int CODE_141 = 141;
   public static final int CODE_1 = 1;
   public static final int CODE_0 = 0;
   private ReadResultCallback callback;
   boolean reading = false;
   private boolean opened = false;
   CardNative port;

   public LineReader(String driver) {
      this.port = new CardNative(driver);
   }

   /**
    * Rewound to position 0 so the callback reads the code first; nothing is sent without a
    * callback.
    */
   final void notifyCallback(int code, String line) {
      if (this.callback != null) {
         Parcel response = Parcel.obtain();
         response.writeInt(code);
         if (line != null) {
            response.writeString(line);
         }

         response.setDataPosition(0);
         this.callback.dispatch(response);
      }
   }

   /**
    * Returns 0 if already open; a failed configure shuts the port again so a later open starts
    * from scratch.
    */
   public int open() {
      if (this.opened) {
         return 0;
      }

      int result = this.port.initialize();
      if (result != 0) {
         return result;
      }

      result = this.port.configure(4, 78, 8);
      if (result != 0) {
         this.port.shutdown();
         return result;
      }

      this.opened = true;
      return 0;
   }

   /**
    * Null is swapped for a callback that ignores every result.
    */
   public void setCallback(ReadResultCallback callback) {
      if (callback == null) {
         this.callback = new ReadResultCallback() {
            @Override
            public void onIntResult(int value) {
            }

            @Override
            public void onStringResult(String value) {
            }

            @Override
            public void execute() {
            }
         };
      } else {
         this.callback = callback;
      }

   }

   public void close() {
      synchronized (this) {
         if (!this.opened) {
            return;
         }

         this.opened = false;
         this.reading = false;
         this.port.shutdown();
      }
   }

   public void startReading() {
      synchronized (this) {
         if (this.reading) {
            return;
         }

         this.reading = true;
      }
      (new Thread(new Runnable() {
         public void run() {
            LineReader.this.port.prepareRead();
            byte[] arr = new byte[1];
            StringBuilder building = new StringBuilder();
            String eol = new String(new byte[]{13});

            while(LineReader.this.reading) {
               // A result of 0 breaks to setLength(0), so partial text is dropped on such a read;
               // only a byte that does not complete a line skips the reset via continue.
               int result = LineReader.this.port.readWithTimeout(arr, 1000);
               switch(result) {
               case -1:
                  if (!LineReader.this.reading) {
                     return;
                  }

                  LineReader.this.notifyCallback(1, building.toString());
                  synchronized(LineReader.this) {
                     LineReader.this.reading = false;
                     return;
                  }
               case 0:
                  break;
               default:
                  // The byte is decoded with the platform default charset; a line ending in the
                  // byte-13 terminator is dispatched without it.
                  building.append(new String(arr));
                  String line = building.toString();
                  if (line.endsWith(eol)) {
                     LineReader.this.notifyCallback(0, line.substring(0, line.length() - eol.length()));
                  } else {
                     continue;
                  }
               }

               building.setLength(0);
            }

         }
      })).start();
   }
}
