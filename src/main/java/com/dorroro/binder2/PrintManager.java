/*
 * Print operations on the lattice print service, built on PrinterBase, whose printer proxy,
 * ensureConnected and postResult it uses. Each operation calls ensureConnected and then forwards
 * to the printer proxy. Enum arguments are sent as their ordinal values, so reordering those enums
 * changes what the service receives. Most failures are not thrown to callers but reported through
 * postResult with code 0, with a distinct message when the binder has died. When printer is still
 * null after ensureConnected, a call does nothing.
 */
package com.dorroro.binder2;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.dorroro.api2.PlayableKind;
import com.dorroro.api2.PlaybackControl;
import com.dorroro.api2.TextSize;
import com.dorroro.api2.TextStyle;

final class PrintManager extends PrinterBase implements PlaybackControl {

    /**
     * service_lattice_print服务名
     */
    static final String SERVICE_NAME = "service_lattice_print";

    /**
     * Tells the base class which service to bind.
     */
    @Override
    String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * speed is passed on as line spacing. DeadObjectException is caught first because it is a
     * subclass of RemoteException and would otherwise fall into the general branch.
     */
    @Override
    public void setSpeed(double speed) {
        ensureConnected();
        if (printer != null) {
            try {
                printer.setLineSpacing(speed);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                postResult(0, "服务异常，请稍后调用！ " + e.getMessage());
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                postResult(0, "调用函数setLineSpacing异常！ " + e.getMessage());
                return;
            }
        }
    }

    /**
     * A null text is reported before connecting. A null type, size or style throws
     * NullPointerException inside the try, where the Exception branch reports it through
     * postResult.
     */
    @Override
    public void drawStyledText(String text, PlayableKind type, TextSize size, TextStyle style) {
        if (text == null) {
            postResult(0, "打印内容为空！ ");
            return;
        }
        ensureConnected();
        if (printer != null) {
            try {
                printer.printText(text, type.ordinal(), size.ordinal(), style.ordinal(), 0);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                postResult(0, "服务异常，请稍后调用！ " + e.getMessage());
                return;
            } catch (Exception e) {
                e.printStackTrace();
                postResult(0, "调用函数printText异常！ " + e.getMessage());
                return;
            }
        }
    }

    /**
     * data and length go to the service unchecked.
     */
    @Override
    public void writeBuffer(byte[] data, int length) {
        ensureConnected();
        if (printer != null) {
            try {
                printer.writeData(data, length);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                postResult(0, "服务异常，请稍后调用！ " + e.getMessage());
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                postResult(0, "调用函数writeData异常！ " + e.getMessage());
                return;
            }
        }
    }

    /**
     * Returns the service's measurement array, or null for null content, for no printer, or after
     * a remote failure that has been posted.
     */
    @Override
    public int[] measureText(String content, PlayableKind type, TextSize size, TextStyle style) {
        if (content == null) {
            postResult(0, "内容为空！ ");
            return null;
        }
        ensureConnected();
        if (printer != null) {
            try {
               return printer.measureText(content, type.ordinal(), size.ordinal(), style.ordinal());
            } catch (DeadObjectException e) {
                e.printStackTrace();
                postResult(0, "服务异常，请稍后调用！ " + e.getMessage());
            } catch (RemoteException e) {
                e.printStackTrace();
                postResult(0, "调用函数setLineSpacing异常！ " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Calls submitPrint on the service; failures are reported like those of the other operations.
     */
    @Override
    public void start() {
        ensureConnected();
        if (printer != null) {
            try {
                printer.submitPrint();
            } catch (DeadObjectException e) {
                e.printStackTrace();
                postResult(0, "服务异常，请稍后调用！ " + e.getMessage());
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                postResult(0, "调用函数submitPrint异常！ " + e.getMessage());
                return;
            }
        }
    }

    /**
     * Any exception from endPrint is only printed, not posted through postResult as in the other
     * operations.
     */
    @Override
    public void finish() {
        ensureConnected();
        if (printer != null) {
            try {
                printer.endPrint();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
