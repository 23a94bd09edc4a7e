/*
 * Thrown from DeviceTask.waitForThread when the print thread is interrupted, carrying that task.
 */
package com.dorroro.cardreader;

class InterruptedFlushException extends RuntimeException {
   private static final long serialVersionUID = 1L;
   final DeviceTask owner;

   InterruptedFlushException(DeviceTask task) {
      this.owner = task;
   }
}
