/*
 * Turns a listener reply into a Card: onResult reads an error category, an activation type and a
 * data array, looks up the Card matching the activation type through the reader, and calls
 * onCardData. The active flag splits failures: onFailure calls onFirstError before any such data
 * arrived, and onSecondError after it, resetting the flag.
 */
package com.dorroro.cardreader;

import com.dorroro.card3.Card;

public abstract class CardListener extends ProcessListener {
   boolean active;

   public CardListener() {
      this.active = true;
      this.enableInline();
   }

   public CardListener(boolean separateThread) {
      this.active = true;
      if (!separateThread) {
         this.enableInline();
      }

   }

   @Override
   public final void onResult(int status) {
      // Falls through to onCardNotFound when the reply has no extra data, the activation type is
      // not 0, 1, 2 or 5, or no Card is found.
      if (this.reply.dataAvail() > 0) {
         this.active = false;
         int category = this.reply.readInt();
         int activation = this.reply.readInt();
         byte[] result = this.reply.createByteArray();
         if (category != 0) {
            this.onSecondError(category);
            return;
         }

         Card source = null;
         switch(activation) {
         case 0:
            source = this.getManager().findCard("S50");
            break;
         case 1:
            this.getManager().findCard("S70");
            this.getManager().findCard("PRO");
            source = this.getManager().findCard("CPU");
            break;
         case 2:
            this.getManager().findCard("PRO");
            source = this.getManager().findCard("CPU");
            break;
         case 5:
            source = this.getManager().findCard("CPU");
         }

         if (source != null) {
            this.onCardData(source, result);
            return;
         }
      }

      this.onCardNotFound();
   }

   public abstract void onCardData(Card card, byte[] data);

   @Override
   public final void onFailure(int category) {
      if (this.active) {
         this.onFirstError(category);
      } else {
         this.active = true;
         this.onSecondError(category);
      }

   }

   public abstract void onFirstError(int category);

   public void onCardNotFound() {
   }

   public abstract void onSecondError(int category);
}
