/*
 * Printer client that forwards text, raw bytes and a label command to the remote print service. It
 * uses the printer proxy and ensureConnected inherited from PrinterBase. Each call reconnects
 * first. Failures are printed and reported through postResult with code 0 and a text, and
 * readBuffer falls back to returning 0.
 */
package com.dorroro.binder2;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.api2.Alignment;
import com.dorroro.api2.FontStyle;
import com.dorroro.api2.ImageSize;
import com.dorroro.api2.ItemKind;
import com.dorroro.api2.TextDrawControl;

final class PrintServiceClient extends PrinterBase implements TextDrawControl {
    static final String SERVICE_NAME = "service_print";

    PrintServiceClient() {
    }

    @Override
    public void drawText(String text, ItemKind itemKind, ImageSize imageSize, FontStyle fontStyle, Alignment alignment) {
        // A null text is reported without touching the connection or the service.
        if (text == null) {
            this.postResult(0, "打印内容为空！ ");
            return;
        }
        ensureConnected();
        if (this.printer != null) {
            try {
                // Enums are sent as ordinals, so the remote side depends on their declaration
                // order, and reordering the constants changes the values sent. A null enum
                // argument throws NullPointerException at this point, and the generic catch
                // reports it as a call failure.
                this.printer.printText(text, itemKind.ordinal(), imageSize.ordinal(), fontStyle.ordinal(), alignment.ordinal());
            } catch (DeadObjectException e) {
                ThrowableExtension.printStackTrace(e);
                this.postResult(0, "服务异常，请稍后调用！ " + e.getMessage());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                this.postResult(0, "调用函数printText异常！ " + e.getMessage());
            }
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void writeBuffer(byte[] data, int len) {
        ensureConnected();
        if (this.printer != null) {
            try {
                this.printer.writeData(data, len);
            } catch (DeadObjectException e) {
                ThrowableExtension.printStackTrace(e);
                this.postResult(0, "服务异常，请稍后调用！ " + e.getMessage());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                this.postResult(0, "调用函数writeData异常！ " + e.getMessage());
            }
        }
    }

    @Override
    public int readBuffer(byte[] data, int len) {
        ensureConnected();
        if (this.printer != null) {
            try {
                // Returns the count the service reports. A result of 0 can mean nothing was read,
                // there was no connection, or the call failed, and callers cannot tell these
                // apart.
                return this.printer.readData(data, len);
            } catch (DeadObjectException e) {
                ThrowableExtension.printStackTrace(e);
                this.postResult(0, "服务异常，请稍后调用！ " + e.getMessage());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                this.postResult(0, "调用函数readData异常！ " + e.getMessage());
            }
        }
        return 0;
    }

    @Override
    public void start() {
        ensureConnected();
        if (this.printer != null) {
            try {
                this.printer.goBlackLabel();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                this.postResult(0, "调用函数goBlackLabel异常！ " + e.getMessage());
            }
        }
    }

    @Override
    String getServiceName() {
        return SERVICE_NAME;
    }
}
