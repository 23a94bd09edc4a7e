/*
 * Shows a single-choice list dialog with an OK button and lets another thread wait for the picked
 * index. run must run on a thread that can show Android dialogs. The list, OK and cancel handlers
 * all write selectedIndex, but only OK and cancel also notify lock, which awaitSelection waits on.
 */
package com.dorroro.emv8;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SingleChoiceDialog implements Runnable {
    final PaymentContext context;
    Object lock;
    volatile int selectedIndex;
    private String title;
    private String[] items;

    public SingleChoiceDialog(PaymentContext context, String title,
                              String[] items) {
        this.context = context;
        this.lock = new Object();
        // Stays -1 until the user taps an item or presses OK. Pressing OK records the checked item,
        // so the pre-checked item 0 is returned when OK is pressed without tapping.
        this.selectedIndex = -1;
        this.title = title;
        this.items = items;
    }

    /**
     * Waits on every call without checking for an earlier answer, then returns selectedIndex as it
     * stands. That is the tapped index if the wait times out after a tap, and -1 on a timeout with
     * no tap or after a cancel.
     */
    public int awaitSelection(int timeout) {
        synchronized (lock) {
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
            }
        }
        return selectedIndex;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getHost().getContext());
        builder.setTitle(title)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // A tap only records the index and does not notify, so the waiter keeps
                        // waiting until OK, a cancel or the timeout.
                        selectedIndex = arg1;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        selectedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        synchronized (lock) {
                            lock.notify();
                        }
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        selectedIndex = -1;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }).show();
    }
}
