/*
 * Client for one card reader device, reached through the MasterController service; the reader's
 * device name is written into every request parcel. Two ObserverRegistry slots hold pending
 * asynchronous work: slotOne for a listener started by listenDevice, setupListener or
 * startListening and freed by disconnect or the listener's own reply, and slotTwo for a
 * requestCard callback. While a slot is still registered, a new request for it returns without
 * doing anything. The synchronous queries send one request, read a status from the reply and
 * recycle both parcels in finally.
 */
package com.dorroro.cardreader;

import android.app.Activity;
import android.os.Parcel;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.binder.MasterController;
import com.dorroro.binder.ObserverRegistry;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.card3.Card;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;

import java.util.HashMap;
import java.util.Map;

public class CardReader {
   public static final int TYPE_NONE = 0;
   public static final int TYPE_SAM = 1;
   public static final int TYPE_CPU = 2;
   public static final int TYPE_MIFARE = 3;
   public static final int TYPE_EXTRA = 2;
   public static final int TYPE_FELICA = 3;
   public static final int TYPE_NFC = 4;
   public static final int TYPE_PSAM = 5;
   public static final int TYPE_M1 = 6;
   public static final int TYPE_ISO = 7;
   public static final int TYPE_ALL = 11;
   public static final String EXTRA_COMMAND_TAG = "EXTRFCOM";
   private static final int CMD_IDLE = 0;
   private static final int CMD_READ = 1;
   private static final int CMD_WRITE = 2;
   private static final int CMD_SELECT = 3;
   private static final int CMD_RESET = 4;
   private static final int CMD_EJECT = 5;
   private static Map<String,CardReader> instances;
   /**
    * Keeps the default device name and is not placed in the instances map, so getInstance never
    * returns it.
    */
   private static CardReader defaultInstance = new CardReader();

   private int slotOne;
   private int slotTwo;
   /**
    * Package-visible so reply handlers can compare it with the device name a reply carries.
    */
   String deviceName = "USERCARD";
   private MasterController service;

   public CardReader() {
      this.slotOne = 0;
      this.slotTwo = 0;
      this.service = MasterController.getInstance();
   }

   public static CardReader getDefault() {
      return defaultInstance;
   }

   /**
    * One reader per zone id, created on first use with the id as its device name; the class lock
    * keeps two callers from creating two readers for one id.
    */
   public static synchronized CardReader getInstance(String zoneId) {
      if (instances == null) {
         instances = new HashMap<String,CardReader>();
      }
      CardReader mgr = instances.get(zoneId);
      if (mgr == null) {
         mgr = new CardReader();
         instances.put(zoneId, mgr);
         mgr.deviceName = zoneId;
      }
      return mgr;
   }

   /**
    * Returns false when the slot holds no registered task; disconnect relies on this to skip its
    * stop request.
    */
   final synchronized boolean releaseSlotOne() {
      MainThreadTask task = ObserverRegistry.remove(this.slotOne);
      if (task == null) {
         return false;
      } else {
         this.service.unregisterObserver(task);
         return true;
      }
   }

   final synchronized void releaseSlotTwo() {
      MainThreadTask task = ObserverRegistry.remove(this.slotTwo);
      if (task == null) {
         return;
      }
      this.service.unregisterObserver(task);
   }

   /**
    * Blocking exchange as request 528: the command and the device name are sent as encodeGbk byte
    * arrays, the reply's status int is returned and its byte array goes into response. A
    * TokenException propagates after both parcels are recycled.
    */
   public int transceive(String hexCommand, ByteArray response) throws TokenException {
      Parcel inbox = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int status;
      try {
         inbox.writeByteArray(CharsetDetector.encodeGbk(hexCommand));
         inbox.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));
         this.service.transact5(528, inbox, reply);
         status = reply.readInt();
         response.setData(reply.createByteArray());
      } finally {
         inbox.recycle();
         reply.recycle();
      }

      return status;
   }

   /**
    * Returns early for a null listener or while slot one is still pending, and rejects a listener
    * already listening for another reader. Otherwise the listener is bound here, stored in slot
    * one and registered with the service, stopTaskOf is called for the activity, and request 513
    * is sent with the listener as reply receiver.
    */
   public synchronized void listenDevice(Activity source, ProcessListener listener) throws TokenException {
      if (listener == null) {
         return;
      }

       if (ObserverRegistry.get(slotOne) != null) {
         return;
       }

      synchronized (listener) {
         if (listener.isListening() && listener.getManager() != this) {
            throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
         }

         listener.setManager(this);
         listener.setListening(true);
      }

      // The slot is taken before the request goes out so the listener's reply handler can release
      // it; if sending throws, the catch frees it so a later call can retry.
      this.slotOne = ObserverRegistry.register(listener);
      Parcel request = Parcel.obtain();
      request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));

      try {
         this.service.registerObserver(listener);
         this.service.stopTaskOf(source);
         this.service.transact3(513, request, listener);
      } catch (TokenException e) {
         this.releaseSlotOne();
         throw e;
      } finally {
         request.recycle();
      }
   }

   /**
    * Same flow as listenDevice without stopping any task; after the device name the request
    * carries the pair count and the pairs, so the parcel holds 6 followed by 0 0 1 1 3 2 4 2 2 2 5
    * 5.
    */
   public synchronized void setupListener(CardListener listener) throws TokenException {
      if (listener == null) {
         return;
      }

       if (ObserverRegistry.get(slotOne) != null) {
         return;
       }

      synchronized (listener) {
         if (listener.isListening() && listener.getManager() != this) {
            throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
         }

         listener.setManager(this);
         listener.setListening(true);
      }

      this.slotOne = ObserverRegistry.register(listener);
      int[][] pairs = new int[][]{{0, 0}, {1, 1}, {3, 2}, {4, 2}, {2, 2}, {5, 5}};
      Parcel request = Parcel.obtain();
      request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));
      request.writeInt(pairs.length);

      for(int i = 0; i < pairs.length; ++i) {
         request.writeInt(pairs[i][0]);
         request.writeInt(pairs[i][1]);
      }

      try {
         this.service.registerObserver(listener);
         this.service.transact3(513, request, listener);
      } catch (TokenException e) {
         this.releaseSlotOne();
         throw e;
      } finally {
         request.recycle();
      }
   }

    /**
     * Same flow as listenDevice, except it calls stopTask(-1) instead of stopTaskOf for an
     * activity.
     */
    public synchronized void startListening(ProcessListener listener) throws TokenException {
        if (listener == null) {
            return;
        }

       if (ObserverRegistry.get(this.slotOne) != null) {
         return;
       }

        synchronized (listener) {
            if (listener.isListening() && listener.getManager() != this) {
                throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
            }

            listener.setManager(this);
            listener.setListening(true);
        }

        this.slotOne = ObserverRegistry.register(listener);
        Parcel request = Parcel.obtain();
        request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));

        try {
            this.service.registerObserver(listener);
            this.service.stopTask(-1);
            this.service.transact3(513, request, listener);
        } catch (TokenException e) {
            this.releaseSlotOne();
            throw e;
        } finally {
            request.recycle();
        }
    }

   /**
    * An unknown type is reported through postError, which posts onError, and no request is sent.
    * Otherwise, unless slot two is still pending, the callback is bound to this reader, marked
    * busy, given the card, stored in slot two and sent request 517 with the type and device name.
    */
   public synchronized void requestCard(String type, CardCallback callback) throws TokenException {
      if (callback == null) {
         return;
      }

      Card card = this.findCard(type);
      if (card == null) {
         callback.postError(type);
      } else {
         if (ObserverRegistry.get(this.slotTwo) != null) {
           return;
         }

         synchronized (callback) {
            if (callback.isBusy() && callback.getManager() != this) {
               throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
            }

            callback.setManager(this);
            callback.setBusy(true);
         }

         this.slotTwo = ObserverRegistry.register(callback);
         callback.setCard(card);
         this.service.registerObserver(callback);
         Parcel request = Parcel.obtain();

         try {
            request.writeByteArray(CharsetDetector.encodeGbk(type));
            request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));
            this.service.transact3(517, request, callback);
         } catch (TokenException e) {
            this.releaseSlotTwo();
            throw e;
         } finally {
            request.recycle();
         }

      }
   }

   /**
    * Sends 1, the flag and the device name as request 526; true only when the reply has data and
    * its first int is 0. A TokenException is logged and gives false.
    */
   public boolean queryFlag(int flag) {
      Parcel request = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      boolean result = false;

      try {
         request.writeInt(1);
         request.writeInt(flag);
         request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));
         this.service.transact5(526, request, reply);
         if (reply.dataAvail() > 0 && 0 == reply.readInt()) {
            result = true;
         }
      } catch (TokenException err) {
         ThrowableExtension.printStackTrace(err);
      } finally {
         request.recycle();
         reply.recycle();
      }

      return result;
   }

   /**
    * Like queryFlag, but sends both ints as given as request 527.
    */
   public boolean queryPair(int major, int minor) {
      Parcel request = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      boolean result = false;

      try {
         request.writeInt(major);
         request.writeInt(minor);
         request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));
         this.service.transact5(527, request, reply);
         if (reply.dataAvail() > 0 && 0 == reply.readInt()) {
            result = true;
         }
      } catch (TokenException err) {
         ThrowableExtension.printStackTrace(err);
      } finally {
         request.recycle();
         reply.recycle();
      }

      return result;
   }

   /**
    * Looks the card up in the shared CardManager by device name and keyword; requestCard treats a
    * null result as an unknown type.
    */
   public Card findCard(String keyword) {
      return com.dorroro.cache.CardManager.getInstance().getProtocol(this.deviceName, keyword);
   }

   /**
    * Request 514 is sent only if slot one held a registered listener, which releaseSlotOne has
    * already unregistered; a TokenException from the send propagates.
    */
   public synchronized void disconnect() throws TokenException {
      if (this.releaseSlotOne()) {
         Parcel request = Parcel.obtain();

         try {
            request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));
            this.service.transact6(514, request);
         } finally {
            request.recycle();
         }
      }
   }

   public boolean checkFlag(int flag) {
      return this.queryFlag(flag);
   }

   /**
    * Request 515; ready means the reply's first int is 1. Unlike the flag queries, a
    * TokenException propagates instead of giving false.
    */
   public boolean isReady() throws TokenException {
      Parcel request = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      boolean result;
      try {
         request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));
         this.service.transact5(515, request, reply);
         result = reply.readInt() == 1;
      } finally {
         request.recycle();
         reply.recycle();
      }

      return result;
   }

   /**
    * Same request 526 as queryFlag but with 0 as the first int; the returns inside try still run
    * the finally that recycles both parcels.
    */
   public boolean queryFlagClear(int flag) {
      Parcel request = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      boolean result;
      try {
         request.writeInt(0);
         request.writeInt(flag);
         request.writeByteArray(CharsetDetector.encodeGbk(this.deviceName));
         this.service.transact5(526, request, reply);
         if (reply.dataAvail() <= 0 || 0 != reply.readInt()) {
            return false;
         }

         result = true;
         return result;
      } catch (TokenException err) {
         ThrowableExtension.printStackTrace(err);
         result = false;
      } finally {
         request.recycle();
         reply.recycle();
      }

      return result;
   }

   public boolean checkFlagClear(int flag) {
      return this.queryFlagClear(flag);
   }
}
