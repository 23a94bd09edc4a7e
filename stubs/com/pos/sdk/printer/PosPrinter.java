package com.pos.sdk.printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the POS terminal SDK's thermal printer (a device that can't be had here). It has
 * one 384-dot printer with paper: text and image paths go into the current cache, print() moves the
 * cache onto the printed output (getPrinted) and reports the print's begin and end to the listener;
 * getPrintStateInfo gives 0 before any print, 2 while printing and 1 once the print has finished.
 */
public class PosPrinter {
    public static final int PRINTER_EVENT_PRINTCACHEBEGIN = 1;
    public static final int PRINTER_EVENT_PRINTCACHEEND = 2;
    public static final int PRINTER_EVENT_PRINTCACHEBREAK = 3;
    public static final int PRINTER_EVENT_PRINTTEXTBEGIN = 4;
    public static final int PRINTER_EVENT_PRINTTEXTEND = 5;
    public static final int PRINTER_EVENT_PRINTBMPBEGIN = 6;
    public static final int PRINTER_EVENT_PRINTBMPEND = 7;
    public static final int PRINTER_EVENT_FEEDPAPERBEGIN = 8;
    public static final int PRINTER_ERROR_NOPAPERFEED = 101;
    public static final int PRINTER_ERROR_COVEROPENED = 102;
    public static final int PRINTER_ERROR_OVERHEATED = 103;
    public static final int PRINTER_ERROR_OVERVOLTAGE = 104;

    private static final List<String> printed = new ArrayList<String>();

    private final List<String> cache = new ArrayList<String>();
    private Parameters parameters = new Parameters();
    private EventListener listener;
    private int state;

    public static int getNumberOfPrinters() {
        return 1;
    }

    public static int getPrinterInfo(int printerId, PosPrinterInfo info) {
        info.mType = 0;
        info.mName = "stand-in printer";
        info.mAddress = "";
        info.mPixelX = 384;
        info.mHavePaper = 1;
        return 0;
    }

    public static PosPrinter open() {
        return open(0);
    }

    public static PosPrinter open(int printerId) {
        return new PosPrinter();
    }

    /** What the printers have printed so far, one entry per cached text line or image path. */
    public static List<String> getPrinted() {
        synchronized (printed) {
            return new ArrayList<String>(printed);
        }
    }

    public void setOnEventListener(EventListener listener) {
        this.listener = listener;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public void cleanCache() {
        cache.clear();
    }

    public int addTextToCurCache(String text) {
        cache.add(text);
        return 0;
    }

    public int addBmpToCurCache(String path) {
        cache.add(path);
        return 0;
    }

    public int printText(String text) {
        addTextToCurCache(text);
        return print();
    }

    public int setPrintCtrlFeed(int lines) {
        return 0;
    }

    public int setPrintCtrlFeed(int mode, int value) {
        return 0;
    }

    public int setPrintCtrlFeed(int mode, int feedMode, int value) {
        return 0;
    }

    public int print() {
        state = 2;
        event(PRINTER_EVENT_PRINTCACHEBEGIN);
        synchronized (printed) {
            printed.addAll(cache);
        }
        cache.clear();
        state = 1;
        event(PRINTER_EVENT_PRINTCACHEEND);
        return 0;
    }

    public int getPrintStateInfo(PosPrintStateInfo state) {
        state.mState = this.state;
        return 0;
    }

    public void release() {
        cache.clear();
        listener = null;
    }

    private void event(int what) {
        EventListener current = listener;
        if (current != null) {
            current.onPrinterEvent(what);
            current.onInfo(this, what, 0);
        }
    }

    /** Printer events, under the names of the SDK versions the callers were written against. */
    public interface EventListener {
        default void onPrinterEvent(int event) {
        }

        default void onInfo(PosPrinter printer, int what, int extra) {
        }

        default void onError(PosPrinter printer, int error, int extra) {
        }

        default void onCursorChanged(PosPrinter printer, int x, int y, int width, int height) {
        }
    }

    /** The print settings the callers set; the stand-in keeps them as given. */
    public static class Parameters {
        public int fontSize;
        public int fontEffect;
        public String fontName;
        public int lineSpace;
        public int printAlign;
        public int printGray;
        public int stepByKeyStroke;

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public void setFontEffet(int fontEffect) {
            this.fontEffect = fontEffect;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public void setLineSpace(int lineSpace) {
            this.lineSpace = lineSpace;
        }

        public void setPrintAlign(int printAlign) {
            this.printAlign = printAlign;
        }

        public void setPrintGray(int printGray) {
            this.printGray = printGray;
        }

        public void setPrintStepByKeyStroke(int step) {
            this.stepByKeyStroke = step;
        }
    }
}
