/*
 * Gives the process one shared handle to an accessory system service, which it looks up by name on
 * every call, for versions, date and time, LEDs, beeper, RF registers and raw commands. A call
 * that throws RemoteException prints the trace and returns -1 for ints, null for objects, or
 * nothing for void. Service callbacks arrive in AccessoryListener, are queued as Messages on
 * EventHandler, and EventHandler passes each one to every registered EventListener on the looper
 * chosen when the instance was built. registerListener and unregisterListener keep the
 * service-side callback registered while the listener list has entries.
 */
package com.pos.sdk.accessory;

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

public class PosAccessoryManager {
   /**
    * Message.what codes shared by AccessoryListener, which posts them, and EventHandler, which
    * switches on them.
    */
   private static final int ACCESSORY_MSG_ONERROR = 2;
   private static final int ACCESSORY_MSG_ONINFO = 1;
   private static final int ACCESSORY_MSG_ONTRANSMIT_RAW_CMD_RET = 3;
   /**
    * The LED values are distinct single bits (16, 32, 64, 128), so several can be combined with OR
    * into one led argument.
    */
   public static final int LED_BLUE = 16;
   public static final int LED_GREEN = 32;
   public static final int LED_RED = 128;
   /** The first LED bit under its other SDK name: LED_RED1 | LED_GREEN | LED_YELLOW is 112. */
   public static final int LED_RED1 = 16;
   public static final int LED_YELLOW = 64;
   public static final int RF_REGISTER_ADDR = 39;
   public static final int RF_REGISTER_TYPE_A = 61;
   public static final int RF_REGISTER_TYPE_B = 62;
   private static final String TAG = "PosAccessoryManager";
   /**
    * Codes passed to getVersion to choose which version string the service returns.
    */
   public static final int VERSION_TYPE_AP = 3;
   public static final int VERSION_TYPE_CUSTOMER_NAME = 17;
   public static final int VERSION_TYPE_CUSTOMER_SUBNAME = 18;
   public static final int VERSION_TYPE_DSN = 7;
   public static final int VERSION_TYPE_DSN2 = 8;
   public static final int VERSION_TYPE_FLASHID = 16;
   public static final int VERSION_TYPE_HW = 4;
   public static final int VERSION_TYPE_KERNEL = 9;
   public static final int VERSION_TYPE_MP = 2;
   public static final int VERSION_TYPE_PSN = 6;
   public static final int VERSION_TYPE_SDK = 5;
   public static final int VERSION_TYPE_SP = 1;
   static final boolean DEBUG = PosConstants.DEBUG;
   /**
    * Built eagerly when the class loads, so its looper comes from whichever thread first touches
    * the class.
    */
   private static PosAccessoryManager mInstance = new PosAccessoryManager();
   private PosAccessoryManager.AccessoryListener mAccessoryListener;
   /**
    * Raw list of EventListener objects; every read and write locks on the list itself, and
    * EventHandler copies it before dispatch.
    */
   ArrayList mListeners = new ArrayList();
   PosAccessoryManager.EventHandler mEventHandler;

   private PosAccessoryManager() {
      // The current thread's looper takes priority and the main looper is the fallback, so
      // listener callbacks run on the thread that loaded the class when it has a looper.
      Looper looper = Looper.myLooper();
      if (looper != null) {
         this.mEventHandler = new PosAccessoryManager.EventHandler(this, this, looper);
      } else {
         Looper mainLooper = Looper.getMainLooper();
         if (mainLooper == null) {
            this.mEventHandler = null;
         } else {
            this.mEventHandler = new PosAccessoryManager.EventHandler(this, this, mainLooper);
         }
      }

      // A single callback object is created here and reused, so registering and unregistering with
      // the service always pass the same instance.
      this.mAccessoryListener = new PosAccessoryManager.AccessoryListener(this);
      PosUtils.checkVersion("PosAccessoryManager");
   }

   public static PosAccessoryManager getDefault() {
      return mInstance;
   }

   /**
    * Nothing is cached: each call looks the service up again, so a restarted service is found on
    * the next call.
    */
   private IPosAccessoryService getService() {
      return IPosAccessoryService.Stub.asInterface(ServiceManager.getService("com.pos.service.accessory"));
   }

   public String getApVersion() {
      String result;
      try {
         result = this.getService().getApVersion();
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = null;
      }

      return result;
   }

   /**
    * request and response both go to the service; the returned int is the service's status, or -1
    * when the binder call throws.
    */
   public int getAttackedLogs(byte[] request, PosByteArray response) {
      int result;
      try {
         result = this.getService().getAttackedLogs(request, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public byte[] getDateTime() {
      byte[] result;
      try {
         result = this.getService().getDateTime();
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = null;
      }

      return result;
   }

   public int getRFRegister(byte[] request, PosByteArray response) {
      int result;
      try {
         result = this.getService().getRFRegister(request, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public int getRFRegisterValue(int type, int address) {
      int result;
      try {
         result = this.getService().getRFRegisterValue(type, address);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public String getSdkVersion() {
      String result;
      try {
         result = this.getService().getSdkVersion();
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = null;
      }

      return result;
   }

   public String getSpVersion() {
      String result;
      try {
         result = this.getService().getSpVersion();
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = null;
      }

      return result;
   }

   /**
    * versionType is one of the VERSION_TYPE_ constants; null comes back only when the binder call
    * throws or the service returns it.
    */
   public String getVersion(int versionType) {
      String result;
      try {
         result = this.getService().getVersion(versionType);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = null;
      }

      return result;
   }

   public void registerListener(PosAccessoryManager.EventListener listener) {
      ArrayList listeners = this.mListeners;
      synchronized(listeners) {
         if(DEBUG) {
            StringBuilder builder = new StringBuilder();
            builder.append("registerListener listener= ");
            builder.append(listener);
            PosLog.d("PosAccessoryManager", builder.toString());
         }

         // A null or already registered listener is ignored, so registering twice never causes
         // duplicate callbacks.
         if(listener != null && !this.mListeners.contains(listener)) {
            PosServiceManager serviceManager = PosServiceManager.getDefault();
            // Without multi-user callback support the list holds at most one listener, so a new
            // registration replaces the old one; the list then has size 1 again and the service
            // callback is registered once more.
            if(!serviceManager.isSupportMultiUsersCallback()) {
               this.mListeners.clear();
            }

            this.mListeners.add(listener);
            // the service callback is registered only once, with the first listener
            if(this.mListeners.size() == 1) {
               try {
                  this.getService().registerListener(this.mAccessoryListener);
               } catch (RemoteException e) {
                  ThrowableExtension.printStackTrace(e);
               }
            }
         }
      }

   }

   public void setBeep(boolean enable, int frequency, int duration) {
      try {
         this.getService().setBeep(enable, frequency, duration);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
      }

   }

   public void setDateTime(byte[] dateTime) {
      try {
         this.getService().setDateTime(dateTime);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
      }

   }

   public void setLed(int led, boolean on) {
      try {
         this.getService().setLed(led, on);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
      }

   }

   public void setLedFlash(int led, int onTime, int offTime) {
      try {
         this.getService().setLedFlash(led, onTime, offTime);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
      }

   }

   public void setRFRegister(int type, int address, int value) {
      try {
         this.getService().setRFRegister(type, address, value);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
      }

   }

   public int switchI2CInteractive(byte[] request, PosByteArray response) {
      int result;
      try {
         result = this.getService().switchI2CInteractive(request, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   /**
    * The response is handed to the service along with the command; results may also arrive later
    * through onTransmitRawCmdRet.
    */
   public int transmitRawCmd(boolean flag, byte[] command, PosByteArray response) {
      int result;
      try {
         result = this.getService().transmitRawCmd(flag, command, response);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
         result = -1;
      }

      return result;
   }

   public void unregisterListener(PosAccessoryManager.EventListener listener) {
      if(DEBUG) {
         StringBuilder builder = new StringBuilder();
         builder.append("unregisterListener listener= ");
         builder.append(listener);
         PosLog.d("PosAccessoryManager", builder.toString());
      }

      ArrayList listeners = this.mListeners;
      synchronized(listeners) {
         // Removing a listener that is not in the list changes nothing, yet an empty list still
         // triggers the service unregister below.
         this.mListeners.remove(listener);
         if(this.mListeners.size() == 0) {
            try {
               this.getService().unregisterListener(this.mAccessoryListener);
            } catch (RemoteException e) {
               ThrowableExtension.printStackTrace(e);
            }
         }

      }
   }

   /**
    * Receives the accessory service's callbacks on a binder thread and hands each to the
    * EventHandler, so listeners run on the manager's looper.
    */
   static class AccessoryListener extends IPosAccessoryListener.Stub {
      private final PosAccessoryManager mManager;

      AccessoryListener(PosAccessoryManager manager) {
         this.mManager = manager;
      }

      public void onInfo(int what, int extra) {
         // Runs on a binder thread; posting to the handler moves delivery onto the manager's
         // looper, with what and extra carried in arg1 and arg2.
         this.mManager.mEventHandler.obtainMessage(ACCESSORY_MSG_ONINFO, what, extra).sendToTarget();
      }

      public void onError(int error, int extra) {
         this.mManager.mEventHandler.obtainMessage(ACCESSORY_MSG_ONERROR, error, extra).sendToTarget();
      }

      public void onTransmitRawCmdRet(int result, byte[] data) {
         // The result goes in arg1, arg2 is unused at 0, and the byte array rides in obj for the
         // handler to cast back.
         this.mManager.mEventHandler.obtainMessage(ACCESSORY_MSG_ONTRANSMIT_RAW_CMD_RET, result, 0, data).sendToTarget();
      }
   }

   /** Fans each accessory message out to the registered listeners, in registration order. */
   static class EventHandler extends Handler {
      private final PosAccessoryManager mManager;

      EventHandler(PosAccessoryManager outer, PosAccessoryManager manager, Looper looper) {
         super(looper);
         this.mManager = manager;
      }

      @Override
      public void handleMessage(Message msg) {
         ArrayList listeners;
         // The copy is taken under the lock and the loop runs without it, so a listener may
         // register or unregister during a callback without a ConcurrentModificationException.
         synchronized(this.mManager.mListeners) {
            listeners = new ArrayList(this.mManager.mListeners);
         }
         for(Object item : listeners) {
            PosAccessoryManager.EventListener listener = (PosAccessoryManager.EventListener)item;
            // An unknown message code matches no case and is silently skipped for every listener.
            switch(msg.what) {
            case ACCESSORY_MSG_ONINFO:
               listener.onInfo(this.mManager, msg.arg1, msg.arg2);
               break;
            case ACCESSORY_MSG_ONERROR:
               listener.onError(this.mManager, msg.arg1, msg.arg2);
               break;
            case ACCESSORY_MSG_ONTRANSMIT_RAW_CMD_RET:
               listener.onTransmitRawCmdRet(this.mManager, msg.arg1, (byte[])msg.obj);
               break;
            }
         }
      }
   }

   /**
    * Implemented by apps; every method receives this manager first, followed by the service's
    * values.
    */
   public interface EventListener {
      void onInfo(PosAccessoryManager manager, int what, int extra);

      void onError(PosAccessoryManager manager, int error, int extra);

      void onTransmitRawCmdRet(PosAccessoryManager manager, int result, byte[] data);
   }
}
