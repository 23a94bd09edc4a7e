/*
 * Receives the reply to a CardReader.requestCard call, which first binds this callback, marks it
 * busy and stores the Card. handleParcel reads the status and, for status 0, the ATR bytes; a
 * reply tagged with another device name is ignored. Otherwise busy is cleared, the reader's second
 * observer slot is freed, and onResult or onCardLoaded runs. assembleAtr later compacts the stored
 * bytes.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.card3.Card;
import com.dorroro.task.MainThreadTask;

public abstract class CardCallback extends MainThreadTask {
   public static final int CODE_A = 162;
   public static final int CODE_B = 163;
   public static final int CODE_C = 167;
   private static final int CODE_ACTIVATE = 770;
   private byte[] atr;
   private boolean busy;
   private Card card = null;
   private CardReader manager = null;

   public CardCallback() {
   }

   public CardCallback(MessageDispatcher dispatcher) {
      super(dispatcher);
   }

   private void releaseManager(CardReader source) {
      if (source != null) {
         source.releaseSlotTwo();
      }
   }

   @Override
   public final int getCode() {
      return CODE_ACTIVATE;
   }

   public abstract void onResult(int status);

   @Override
   protected final void handleParcel(Parcel reply) {
      int status = reply.readInt();
      // The byte array follows the status only on success, so it is read before the optional owner
      // string.
      byte[] rawAtr = status == 0 ? reply.createByteArray() : null;
      CardReader source = this.manager;
      // A trailing non-empty owner naming another device means the reply belongs to another
      // reader: it is dropped while busy stays set.
      if (reply.dataAvail() > 0) {
         String owner = reply.readString();
         if (owner != null && !owner.isEmpty() && !source.deviceName.equals(owner)) {
            return;
         }
      }
      synchronized (this) {
         this.setBusy(false);
      }
      this.releaseManager(source);

      this.atr = rawAtr;
      if (status != 0) {
         this.onResult(status);
      } else {
         this.onCardLoaded(this.card);
      }
   }

   public abstract void onCardLoaded(Card card);

   void setManager(CardReader source) {
      this.manager = source;
   }

   public abstract void onError(String type);

   public void setBusy(boolean flag) {
      this.busy = flag;
   }

   protected final void setCard(Card card) {
      this.card = card;
   }

   protected final void postError(final String payload) {
      this.post(new Runnable() {
         public void run() {
            CardCallback.this.onError(payload);
         }
      });
   }

   @Override
   public void onStart() {
      synchronized (this) {
         this.setBusy(false);
      }
   }

   public boolean isBusy() {
      return this.busy;
   }

   public CardReader getManager() {
      return this.manager;
   }

   public byte[] assembleAtr() {
      // Throws until handleParcel has run; failure statuses store null.
      if (this.atr == null) {
         throw new IllegalStateException("the card has not activated");
      } else if (this.atr.length < 8) {
         return null;
      } else {
         // after a 2-byte header, each 6-byte group contributes its first 4 bytes; a trailing partial group is kept whole
         int fullGroups = (this.atr.length - 2) / 6;
         // Example: 16 bytes give (16-2)/6 = 2 full groups with 2 bytes left, so bytes 2-5, 8-11
         // and 14-15 join into 10 bytes; under 8 bytes gives null.
         int groupCount = fullGroups + ((this.atr.length - 2) % 6 == 0 ? 0 : 1);

         byte[][] fragments = new byte[groupCount][];

         for(int i = 0; i < fullGroups; ++i) {
            fragments[i] = ByteUtils2.subBytes(this.atr, i * 6 + 2, 4);
         }

         if (groupCount > fullGroups) {
            fragments[fullGroups] = ByteUtils2.subBytes(this.atr, fullGroups * 6 + 2, -1);
         }

         return ByteUtils2.concat(fragments);
      }
   }

   public byte[] getRawAtr() {
      return this.atr;
   }
}
