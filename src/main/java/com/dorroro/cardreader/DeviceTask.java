/*
 * Runs a print job on the shared ThermalPrinter: queued FlushSteps and then the subclass's flush
 * fill the printer buffer, and openSession registers this task with the service and sends the
 * buffer as request 257, whose reply reaches handleParcel. setPrinting(true) runs the job on one
 * static print thread, first interrupting any live one; setPrinting(false) and runFlush run it on
 * the caller's thread and skip it while a print thread is alive. The printer buffer is released
 * after each job. transmit lets subclass code send the buffer synchronously and, on a printer
 * error, park until notifyThread.
 */
package com.dorroro.cardreader;

import android.os.Parcel;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.binder.MasterController;
import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceTask extends MainThreadTask {
   private static final int OP_FLUSH = 513;
   /**
    * One print thread for all tasks; set, cleared and interrupted under the DeviceTask class lock,
    * and its own monitor serves waitForThread and notifyThread.
    */
   static Thread printThread;
   List steps;

   public DeviceTask() {
      this.steps = new ArrayList();
   }

   public DeviceTask(MessageDispatcher dispatcher) {
      super(dispatcher);
      this.steps = new ArrayList();
   }

   private void openSession(ThermalPrinter printer) throws TokenException {
      MasterController service = MasterController.getInstance();
      service.registerObserver(this);
      service.transact3(257, printer.buffer, this);
   }

   private void closeSession(ThermalPrinter printer) throws TokenException {
      MasterController.getInstance().transact6(257, printer.buffer);
   }

   private boolean isThreadAlive() {
      return printThread != null && printThread.isAlive();
   }

   private void waitForThread() {
      // Blocks until notifyThread signals the same thread object; an interrupt ends the flush
      // through InterruptedFlushException. With no print thread it returns at once.
      if (printThread == null) {
         return;
      }
      synchronized (printThread) {
         try {
             printThread.wait();
         } catch (InterruptedException e) {
             throw new InterruptedFlushException(this);
         }
      }
   }

   @Override
   public final int getCode() {
      return 513;
   }

   public abstract void onResult(int code);

   @Override
   protected final void handleParcel(Parcel parcel) {
      // This task stops observing before onResult runs.
      MasterController.getInstance().unregisterObserver(this);
      int code = parcel.readInt();
      // status 233 is reported as success
      this.onResult(code == 233 ? 0 : code);
   }

   public final void addStep(FlushStep step) {
      if (step != null) {
         this.steps.add(step);
      }

   }

   public abstract void flush(ThermalPrinter printer) throws Exception;

   public final void setPrinting(boolean printing) throws TokenException {
      if (!printing) {
         this.runFlush();
      } else {
         synchronized (DeviceTask.class) {
            if (this.isThreadAlive()) {
               // Interrupts the live print thread, then waits 100 ms on the class lock, which
               // releases it so the exiting thread can clear printThread in its finally; once more
               // than 500 ms have passed since the loop began, IllegalStateException is thrown.
               long deadline = System.currentTimeMillis();

               do {
                  this.interruptThread();
                  if (!this.isThreadAlive()) {
                     break;
                  }

                  if (deadline + 500L < System.currentTimeMillis()) {
                     throw new IllegalStateException("----------the printer was started----------");
                  }

                  try {
                     DeviceTask.class.wait(100L);
                  } catch (InterruptedException e) {
                     ThrowableExtension.printStackTrace(e);
                  }
               } while(true);
            }

            printThread = new Thread("printer") {
               public void run() {
                  ThermalPrinter printer = ThermalPrinter.getInstance();
                  printer.flushLineSpacing();
                  Log.d("EPT", "----------------------- flush mode start ------------------------");

                  try {
                      for (Object step : DeviceTask.this.steps) {
                          ((FlushStep) step).flush(printer);
                      }

                      DeviceTask.this.flush(printer);
                      Log.d("EPT", "----------------------- flush final start ------------------------");
                      DeviceTask.this.openSession(printer);
                      Log.d("EPT", "----------------------- flush final end ------------------------");
                  } catch (TokenException err) {
                      Log.d("EPT", "---------------------- req exception -------------------");
                      DeviceTask.this.runAsync();
                  } catch (FlushAbortedException err) {
                  } catch (InterruptedFlushException err) {
                      Log.d("EPT", "---------------------- interrupt -------------------");
                  } catch (Exception e) {
                      Log.d("EPT", "---------------------- excpetion -------------------");
                      throw new RuntimeException(e);
                  } finally {
                    synchronized (DeviceTask.class) {
                      printThread = null;
                    }
                    printer.releaseBuffer();
                  }
               }
            };
            printThread.start();
         }
      }
   }

   protected void onCode(int code) {
   }

   /**
    * Sends the buffer synchronously as request 257 and polls getStatus while it reports 247.
    * Status 0 returns true; any other code is posted to onCode and the calling thread waits until
    * notifyThread, then returns false. With no print thread the wait ends at once.
    */
   protected final boolean transmit(ThermalPrinter printer) throws TokenException {
      this.closeSession(printer);
      printer.flushLineSpacing();

      // keep polling while the status is 247
      int status;
      do {
         status = printer.getStatus();
         if (status == 0) {
            return true;
         }
      } while(status == 247);

      final int code = status;
      this.post(new Runnable() {
         public void run() {
            DeviceTask.this.onCode(code);
         }
      });
      this.waitForThread();
      return false;
   }

   /**
    * Runs the job on the calling thread while holding the class lock; TokenException reaches the
    * caller, FlushAbortedException is swallowed and anything else is wrapped in RuntimeException.
    */
   public final void runFlush() throws TokenException {
      synchronized (DeviceTask.class) {
         if (this.isThreadAlive()) {
            return;
         }

         ThermalPrinter printer = ThermalPrinter.getInstance();
         printer.flushLineSpacing();

         try {
             for (Object step : steps) {
                 ((FlushStep) step).flush(printer);
             }
             this.flush(printer);
             this.openSession(printer);
         } catch (TokenException err) {
             throw err;
         } catch (FlushAbortedException err) {
         } catch (Exception e) {
             throw new RuntimeException(e);
         } finally {
            printer.releaseBuffer();
         }
      }
   }

   protected void interruptThread() {
      synchronized (DeviceTask.class) {
         if (printThread != null) {
            printThread.interrupt();
         }

      }
   }

   /**
    * Wakes a print thread parked in waitForThread, such as after onCode reported an error; no-op
    * without a print thread.
    */
   protected void notifyThread() {
      if (printThread != null) {
         synchronized (printThread) {
            printThread.notify();
         }

      }
   }
}
