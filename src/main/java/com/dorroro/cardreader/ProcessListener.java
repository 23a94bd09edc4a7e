/*
 * Base for the reader's slot-one listeners: CardReader binds it and marks it listening, and the
 * service reply arrives in handleParcel. A status of 0 is followed by an id and, optionally, a
 * device name; a name differing from this listener's reader drops the reply. Otherwise the
 * listening flag is cleared, the reader's slot one is released and onResult or onFailure runs.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

public abstract class ProcessListener extends MainThreadTask {
   public static final int CODE_162 = 162;
   public static final int CODE_163 = 163;
   public static final int CODE_164 = 164;
   public static final int CODE_167 = 167;
   public static final int CODE_179 = 179;
   public static final int CODE_164_ALT = 164;
   public static final int RESULT_OK = 0;
   public static final int RESULT_ONE = 1;
   public static final int RESULT_TWO = 2;
   public static final int RESULT_THREE = 3;
   public static final int RESULT_FOUR = 4;
   public static final int RESULT_FIVE = 5;
   public static final int CODE_769 = 769;
   private CardReader manager;
   Parcel reply;
   private boolean listening;

   public ProcessListener() {
   }

   public ProcessListener(MessageDispatcher dispatcher) {
      super(dispatcher);
   }

   private void releaseManager() {
      CardReader source = this.manager;
      synchronized (this) {
         this.setListening(false);
      }
      source.releaseSlotOne();
   }

   @Override
   public final int getCode() {
      return CODE_769;
   }

   public abstract void onResult(int id);

   @Override
   protected final void handleParcel(Parcel payload) {
      // The reply is held in the reply field only while onResult or onFailure runs, so subclasses
      // such as CardListener can read further data from it; it is null again afterwards, including
      // after a dropped reply.
      this.reply = payload;
      int status = payload.readInt();
      if (status == 0) {
         int id = payload.readInt();
         if (payload.dataAvail() > 0) {
            String selected = payload.readString();
            if (!selected.equals(this.manager.deviceName)) {
               this.reply = null;
               return;
            }
         }
         this.releaseManager();
         this.onResult(id);
      } else {
         this.releaseManager();
         this.onFailure(status);
      }

      this.reply = null;
   }

   void setManager(CardReader source) {
      this.manager = source;
   }

   public void setListening(boolean listening) {
      this.listening = listening;
   }

   public abstract void onFailure(int status);

   @Override
   public void onStart() {
      synchronized (this) {
         this.setListening(false);
      }
   }

   public boolean isListening() {
      return this.listening;
   }

   public CardReader getManager() {
      return this.manager;
   }
}
