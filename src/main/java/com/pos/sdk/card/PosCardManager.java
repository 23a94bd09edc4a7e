/*
 * Gives the process one shared handle to a card system service for IC, contactless,
 * magnetic-stripe, memory, Mifare, ID and vicinity cards: opening and closing readers, detecting,
 * resetting and removing cards, exchanging commands, and reading or writing reader parameters.
 * Every call looks the service up by name; a RemoteException is printed and turned into -1, or
 * null for getParameters, or nothing for void methods. Service callbacks arrive in CardListener,
 * are posted as Messages to EventHandler, and EventHandler calls every registered EventListener on
 * the looper picked at construction. Parameters converts reader settings between a map and the
 * semicolon-separated string that the service stores.
 */
package com.pos.sdk.card;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.PosConstants;
import com.pos.sdk.PosLog;
import com.pos.sdk.servicemanager.PosServiceManager;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PosCardManager {
   /**
    * Message.what codes shared by CardListener, which posts them, and EventHandler, which switches
    * on them.
    */
   private static final int CARD_MSG_DETECTED = 3;
   private static final int CARD_MSG_ONERROR = 2;
   private static final int CARD_MSG_ONINFO = 1;
   /**
    * Baud-rate codes stored under ICCCARD_READER_KEY_BAUDRATE.
    */
   public static final int ICCCARD_READER_BAUDRATE_19200 = 18;
   public static final int ICCCARD_READER_BAUDRATE_38400 = 19;
   public static final int ICCCARD_READER_BAUDRATE_76800 = 20;
   public static final int ICCCARD_READER_BAUDRATE_9600 = 17;
   /**
    * Keys for the reader options passed in the Bundle or parameter arguments; each constant group
    * below lists the values its key takes.
    */
   public static final String ICCCARD_READER_KEY_BAUDRATE = "icccard-baudrate";
   public static final String ICCCARD_READER_KEY_SLOT = "icccard-slot";
   public static final String ICCCARD_READER_RESET_AFTER_DETECT = "icccard-reset-after-detect";
   /**
    * Values for MAGCARD_READER_KEY_FETCH_DATA_TYPE, choosing plain or encrypted track data.
    */
   public static final int MAGCARD_DATA_TYPE_ENCRYPT = 2;
   public static final int MAGCARD_DATA_TYPE_PLAIN = 1;
   public static final String MAGCARD_READER_KEY_ENCRYPT_DATA_MODE = "magcard-encrypt-data-mode";
   public static final String MAGCARD_READER_KEY_ENCRYPT_DATA_TTKIDX = "magcard-encrypt-data-ttkidx";
   public static final String MAGCARD_READER_KEY_FETCH_DATA_TYPE = "magcard-fetch-data-type";
   public static final int MAGCARD_TRACK_TLV_TAG_1 = 1;
   public static final int MAGCARD_TRACK_TLV_TAG_2 = 2;
   public static final int MAGCARD_TRACK_TLV_TAG_3 = 3;
   public static final String MEMORYCARD_READER_KEY_CARD_TYPE = "memorycard-type";
   /**
    * Values for MEMORYCARD_READER_KEY_CARD_TYPE; UNKNOW is 0, the AT88SC and SLE types are 1 to 7
    * and the AT24C sizes are 16 to 25.
    */
   public static final int MEMORYCARD_TYPE_AT24C01 = 16;
   public static final int MEMORYCARD_TYPE_AT24C02 = 17;
   public static final int MEMORYCARD_TYPE_AT24C04 = 18;
   public static final int MEMORYCARD_TYPE_AT24C08 = 19;
   public static final int MEMORYCARD_TYPE_AT24C128 = 23;
   public static final int MEMORYCARD_TYPE_AT24C16 = 20;
   public static final int MEMORYCARD_TYPE_AT24C256 = 24;
   public static final int MEMORYCARD_TYPE_AT24C32 = 21;
   public static final int MEMORYCARD_TYPE_AT24C512 = 25;
   public static final int MEMORYCARD_TYPE_AT24C64 = 22;
   public static final int MEMORYCARD_TYPE_AT88SC101 = 1;
   public static final int MEMORYCARD_TYPE_AT88SC102 = 2;
   public static final int MEMORYCARD_TYPE_AT88SC1604 = 3;
   public static final int MEMORYCARD_TYPE_AT88SC153 = 4;
   public static final int MEMORYCARD_TYPE_AT88SC1608 = 5;
   public static final int MEMORYCARD_TYPE_SLE4428 = 6;
   public static final int MEMORYCARD_TYPE_SLE4442 = 7;
   public static final int MEMORYCARD_TYPE_UNKNOW = 0;
   public static final int PICCCARD_INFO_OTHER_CARD_DETECTED = 1;
   /**
    * Modes 0 and 1 match the byte that getDetectMode in the ID card reader documents as 0x00 and
    * 0x01; the rest are ASCII letter codes, for example 65 is 'A' and 77 is 'M'.
    */
   public static final int PICCCARD_READER_DETECT_CARD_MODE_A = 65;
   public static final int PICCCARD_READER_DETECT_CARD_MODE_B = 66;
   public static final int PICCCARD_READER_DETECT_CARD_MODE_EMV = 1;
   public static final int PICCCARD_READER_DETECT_CARD_MODE_ISO14443 = 0;
   public static final int PICCCARD_READER_DETECT_CARD_MODE_M1 = 77;
   public static final String PICCCARD_READER_KEY_LOGICAL_CHANNEL = "picccard-logic-channel";
   public static final String PICCCARD_READER_KEY_MODE = "picccard-mode";
   /**
    * Removal modes are also ASCII codes: 69 is 'E', 72 is 'H' and 82 is 'R'.
    */
   public static final int PICCCARD_READER_REMOVE_CARD_MODE_EMV = 69;
   public static final int PICCCARD_READER_REMOVE_CARD_MODE_HALT = 72;
   public static final int PICCCARD_READER_REMOVE_CARD_MODE_REMOVE = 82;
   /**
    * Error codes that onError delivers in its error argument.
    */
   public static final int POSCARD_ERROR_DETECT_ERROR = 2;
   public static final int POSCARD_ERROR_DETECT_TIMEOUT = 1;
   /**
    * 7 is ICC 1 | PICC 2 | MAG 4, so the memory reader at 8 is not part of ALL.
    */
   public static final int POSCARD_READER_ALL = 7;
   /**
    * Category values are distinct bits and can be combined with OR into one category argument.
    */
   public static final int POSCARD_READER_CATEGORY_ICC = 1;
   public static final int POSCARD_READER_CATEGORY_MAG = 4;
   public static final int POSCARD_READER_CATEGORY_MEMORY = 8;
   public static final int POSCARD_READER_CATEGORY_PICC = 2;
   /**
    * cardType values for switchCard and switchCardEx: IC slots 0 to 2, then PICC 3, magnetic 4 and
    * memory 5.
    */
   public static final int SWITCH_CARD_TYPE_ICC_SLOT0 = 0;
   public static final int SWITCH_CARD_TYPE_ICC_SLOT1 = 1;
   public static final int SWITCH_CARD_TYPE_ICC_SLOT2 = 2;
   public static final int SWITCH_CARD_TYPE_MAG = 4;
   public static final int SWITCH_CARD_TYPE_MEMORY = 5;
   public static final int SWITCH_CARD_TYPE_PICC = 3;
   private static final String TAG = "PosCardManager";
   static final boolean DEBUG = PosConstants.DEBUG;
   /**
    * Built eagerly when the class loads, so the constructor's looper choice and service
    * registration happen on the first thread that touches the class.
    */
   private static PosCardManager mInstance = new PosCardManager();
   /**
    * One Binder per manager, passed with every open, openEx, close and closeEx call, so the
    * service receives the same client token each time.
    */
   private IBinder mICallBack;
   private PosCardManager.CardListener mCardListener;
   /**
    * Raw list of EventListener objects, locked on itself for every read and write; EventHandler
    * dispatches from a copy.
    */
   ArrayList mListeners = new ArrayList();
   PosCardManager.EventHandler mEventHandler;

   private PosCardManager() {
      // The current thread's looper is preferred and the main looper is the fallback, which
      // decides which thread runs listener callbacks.
      Looper looper = Looper.myLooper();
      if(looper != null) {
         this.mEventHandler = new PosCardManager.EventHandler(this, this, looper);
      } else {
         Looper mainLooper = Looper.getMainLooper();
         if(mainLooper == null) {
            this.mEventHandler = null;
         } else {
            this.mEventHandler = new PosCardManager.EventHandler(this, this, mainLooper);
         }
      }

      this.mICallBack = new Binder();
      this.mCardListener = new PosCardManager.CardListener(this);

      // The service callback is registered here if the service is up, before any listener exists.
      // A failure is only printed, and registerListener tries again when its list gains a first entry.
      try {
         IPosCardService service = this.getService();
         if (service != null) {
            service.registerListener(this.mCardListener);
         }
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
      }

      PosUtils.checkVersion("PosCardManager");
   }

   public static PosCardManager getDefault() {
      return mInstance;
   }

   /**
    * Nothing is cached; each call fetches the service again by name, so a restarted service is
    * picked up by the next call.
    */
   private IPosCardService getService() {
      return IPosCardService.Stub.asInterface(ServiceManager.getService("com.pos.service.card"));
   }

   /**
    * Like every Mifare, memory, PICC, ID and vicinity method below, this forwards its arguments
    * unchanged and returns the service's status, or -1 when the binder call throws.
    */
   public int M1CardKeyAuth(int keyType, int block, byte[] key, byte[] uid) {
      int result;
      try {
         result = this.getService().M1CardKeyAuth(keyType, block, key, uid);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int M1CardOperateBlock(int operation, int block, int value, int targetBlock) {
      int result;
      try {
         result = this.getService().M1CardOperateBlock(operation, block, value, targetBlock);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int M1CardReadBlock(int block, PosByteArray data) {
      int result;
      try {
         result = this.getService().M1CardReadBlock(block, data);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int M1CardWriteBlock(int block, byte[] data) {
      int result;
      try {
         result = this.getService().M1CardWriteBlock(block, data);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int MemoryCardTransmitCmd(byte[] command, PosByteArray response) {
      int result;
      try {
         result = this.getService().MemoryCardTransmitCmd(command, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int MifareCardTransmitCmd(byte[] command, PosByteArray response) {
      int result;
      try {
         result = this.getService().MifareCardTransmitCmd(command, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int PiccCardTransmitCmd(byte[] command, PosByteArray response) {
      int result;
      try {
         result = this.getService().PiccCardTransmitCmd(command, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int SidCardGetSidInfo(PosByteArray info) {
      int result;
      try {
         result = this.getService().SidCardGetSidInfo(info);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int SidCardTransmitCmd(byte[] command, PosByteArray response) {
      int result;
      try {
         result = this.getService().SidCardTransmitCmd(command, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int ViccCardTransmitCmd(int mode, byte[] command, PosByteArray response) {
      int result;
      try {
         result = this.getService().ViccCardTransmitCmd(mode, command, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   /**
    * Passes mICallBack, the same token open used, so the service can match this close to that
    * open.
    */
   public int close() {
      int result;
      try {
         result = this.getService().close(this.mICallBack);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int closeEx(int category) {
      int result;
      try {
         result = this.getService().closeEx(category, this.mICallBack);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   /**
    * The bundle carries the option keys defined above and timeout goes to the service unchanged;
    * the Ex form takes the options as a string instead.
    */
   public int detectCard(Bundle bundle, int timeout) {
      int result;
      try {
         result = this.getService().detectCard(bundle, timeout);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int detectCardEx(String params, int timeout) {
      int result;
      try {
         result = this.getService().detectCardEx(params, timeout);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int getCardInfo(int category, PosCardInfo info) {
      int result;
      try {
         result = this.getService().getCardInfo(category, info);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   /**
    * The list is handed to the service along with the call; the return value is the service's
    * status or -1.
    */
   public int getCardInfoList(List list) {
      int result;
      try {
         result = this.getService().getCardInfoList(list);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int getCurrentOperation() {
      int result;
      try {
         result = this.getService().getCurrentOperation();
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   /**
    * The service returns the flattened string, which unflatten turns into a fresh Parameters
    * object; null comes back only when the binder call throws.
    */
   public PosCardManager.Parameters getParameters() {
      try {
         PosCardManager.Parameters parameters = new PosCardManager.Parameters(this);
         parameters.unflatten(this.getService().getParameters());
         return parameters;
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         return null;
      }
   }

   /**
    * category is one of the POSCARD_READER_CATEGORY_ values, possibly combined with OR.
    */
   public int open(int category, Bundle bundle) {
      int result;
      try {
         result = this.getService().open(category, bundle, this.mICallBack);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int openEx(int category, String params) {
      int result;
      try {
         result = this.getService().openEx(category, params, this.mICallBack);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public void registerListener(PosCardManager.EventListener listener) {
      if(DEBUG) {
         StringBuilder builder = new StringBuilder();
         builder.append("registerListener listener= ");
         builder.append(listener);
         PosLog.d("PosCardManager", builder.toString());
      }

      ArrayList listeners = this.mListeners;
      synchronized(listeners) {
         // A null or already present listener is ignored, so duplicates never receive a callback
         // twice.
         if(listener != null && !this.mListeners.contains(listener)) {
            PosServiceManager serviceManager = PosServiceManager.getDefault();
            // Without multi-user callback support only one listener is kept and a new one replaces
            // the old; the list is back at size 1, so the service registration below runs again.
            if(!serviceManager.isSupportMultiUsersCallback()) {
               this.mListeners.clear();
            }

            this.mListeners.add(listener);
            // the service callback is registered again with the first listener
            if(this.mListeners.size() == 1) {
               try {
                  this.getService().registerListener(this.mCardListener);
               } catch (RemoteException e) {
                  ThrowableExtension.printStackTrace(e);
               }
            }
         }

      }
   }

   public int removeCard(Bundle bundle) {
      int result;
      try {
         result = this.getService().removeCard(bundle);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int removeCardEx(String params) {
      int result;
      try {
         result = this.getService().removeCardEx(params);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int resetCard() {
      int result;
      try {
         result = this.getService().resetCard();
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int resetCardEx(String params) {
      int result;
      try {
         result = this.getService().resetCardEx(params);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   /**
    * Only the flattened string reaches the service, so keys come back in insertion order when
    * getParameters parses it.
    */
   public void setParameters(PosCardManager.Parameters parameters) {
      try {
         this.getService().setParameters(parameters.flatten());
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
      }

   }

   public int switchCard(int cardType, Bundle bundle) {
      int result;
      try {
         result = this.getService().switchCard(cardType, bundle);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int switchCardEx(int cardType, String params) {
      int result;
      try {
         result = this.getService().switchCardEx(cardType, params);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int transmitApduToCard(byte[] apdu, int length, PosByteArray response, PosByteArray status) {
      int result;
      try {
         // Only the first length bytes are sent: with a 10-byte apdu and length 5 the service gets
         // 5 bytes, a larger length pads with zeros, and a negative length throws
         // NegativeArraySizeException, which this catch does not handle.
         result = this.getService().transmitApduToCard(Arrays.copyOf(apdu, length), response, status);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public void unregisterListener(PosCardManager.EventListener listener) {
      if(DEBUG) {
         StringBuilder builder = new StringBuilder();
         builder.append("unregisterListener listener= ");
         builder.append(listener);
         PosLog.d("PosCardManager", builder.toString());
      }

      ArrayList listeners = this.mListeners;
      synchronized(listeners) {
         // Only the local list changes here; this method leaves the service-side callback
         // registered.
         this.mListeners.remove(listener);
      }
   }

   /**
    * Receives the card service's callbacks on a binder thread and hands each to the EventHandler,
    * so listeners run on the manager's looper.
    */
   static class CardListener extends IPosCardListener.Stub {
      private final PosCardManager mManager;

      CardListener(PosCardManager manager) {
         this.mManager = manager;
      }

      public void onInfo(int what, int extra) {
         // Runs on a binder thread; posting moves the call onto the manager's looper, with what
         // and extra carried in arg1 and arg2.
         this.mManager.mEventHandler.obtainMessage(CARD_MSG_ONINFO, what, extra).sendToTarget();
      }

      public void onError(int error, int extra) {
         this.mManager.mEventHandler.obtainMessage(CARD_MSG_ONERROR, error, extra).sendToTarget();
      }

      public void onDetected(int event, int cardType, Bundle extras) {
         // event goes in arg1, cardType in arg2 and the extras Bundle in obj, which EventHandler
         // casts back.
         this.mManager.mEventHandler.obtainMessage(CARD_MSG_DETECTED, event, cardType, extras).sendToTarget();
      }
   }

   /** Fans each card message out to the registered listeners, in registration order. */
   static class EventHandler extends Handler {
      private final PosCardManager mManager;

      EventHandler(PosCardManager outer, PosCardManager manager, Looper looper) {
         super(looper);
         this.mManager = manager;
      }

      @Override
      public void handleMessage(Message msg) {
         ArrayList listeners;
         // The copy is taken under the lock and callbacks run without it, so a listener may
         // unregister itself during dispatch without a ConcurrentModificationException.
         synchronized(this.mManager.mListeners) {
            listeners = new ArrayList(this.mManager.mListeners);
         }
         for(Object item : listeners) {
            PosCardManager.EventListener listener = (PosCardManager.EventListener)item;
            // An unknown message code matches no case and is skipped.
            switch(msg.what) {
            case CARD_MSG_ONINFO:
               listener.onInfo(this.mManager, msg.arg1, msg.arg2);
               break;
            case CARD_MSG_ONERROR:
               listener.onError(this.mManager, msg.arg1, msg.arg2);
               break;
            // One detection fires three callbacks on each listener, in order onCardDetected,
            // onCardEvent, onEvent, so a listener overriding more than one sees the same event
            // more than once.
            case CARD_MSG_DETECTED:
               listener.onCardDetected(this.mManager, msg.arg2);
               listener.onCardEvent(msg.arg1, msg.arg2, (Bundle)msg.obj);
               // onEvent never receives data from this path; its PosByteArray argument is always
               // null.
               listener.onEvent(msg.arg1, (Bundle)msg.obj, null);
               break;
            }
         }
      }
   }

   /**
    * Card events. The terminal SDK versions the readers were written against name them
    * differently, so each has an empty default and a listener overrides the ones it knows.
    */
   public interface EventListener {
      default void onCardDetected(PosCardManager manager, int cardType) {
      }

      default void onError(PosCardManager manager, int error, int extra) {
      }

      default void onInfo(PosCardManager manager, int what, int extra) {
      }

      default void onCardEvent(int event, int cardType, Bundle extras) {
      }

      default void onEvent(int event, Bundle extras, PosByteArray data) {
      }

      default void onCallBanKInfoEvent(int success, String cardNumber, String status) {
      }
   }

   /** The reader settings, kept by the service in the flattened form "key=value;key=value". */
   public static class Parameters {
      /**
       * LinkedHashMap keeps insertion order, so flatten writes keys in the order they were first
       * added.
       */
      private final java.util.LinkedHashMap<String, String> mMap = new java.util.LinkedHashMap<String, String>();

      /**
       * The manager argument is not kept; the object holds only its map.
       */
      Parameters(PosCardManager manager) {
      }

      /**
       * Joins entries as key=value with ';' between them; an empty map gives an empty string, and
       * a map holding a=1 and b=2 gives "a=1;b=2".
       */
      public String flatten() {
         StringBuilder builder = new StringBuilder();
         for(java.util.Map.Entry<String, String> entry : this.mMap.entrySet()) {
            if(builder.length() > 0) {
               builder.append(';');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
         }
         return builder.toString();
      }

      public void unflatten(String flattened) {
         // Clearing first means the map mirrors only the new string, even when it is null.
         this.mMap.clear();
         if(flattened == null) {
            return;
         }
         // split drops trailing empty pieces, so "a=1;" yields the single pair "a=1".
         for(String pair : flattened.split(";")) {
            int eq = pair.indexOf('=');
            // A piece with no '=', or one that starts with '=', is dropped; only the first '='
            // splits, so "b=x=y" stores key b with value "x=y", and a repeated key keeps its first
            // position but takes the later value.
            if(eq > 0) {
               this.mMap.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
         }
      }
   }
}
