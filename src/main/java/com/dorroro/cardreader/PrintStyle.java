/*
 * Holds optional font, scale and line-size settings for styled printing and serialises them into a
 * Parcel as a fixed seven-byte record. Each static of factory sets one related group and leaves
 * the rest at their defaults: null for the enum settings and -1 for line width and height. Setters
 * can fill in further settings afterwards. ThermalPrinter.setTextStyle and printStyledText write
 * an opcode and then call writeTo, so the receiver decodes the bytes in writeTo's order.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

public class PrintStyle {
    /**
     * Sets only line width and height. Both are later cast to a byte, so larger values wrap: 300
     * becomes 44.
     */
    public static PrintStyle of(int width, int height){
        PrintStyle style = new PrintStyle();
        style.setLineWidth(width);
        style.setLineHeight(height);
        return style;
    }
    public static PrintStyle of(FontType fontType){
        // With a FontType first, the null argument resolves to the FontType and AsciiScale
        // overload, which leaves asciiScale null.
        return of(fontType, null);
    }
    public static PrintStyle of(FontType fontType, AsciiScale asciiScale){
        PrintStyle style = new PrintStyle();
        style.setFontType(fontType);
        style.setAsciiScale(asciiScale);
        return style;
    }

    public static PrintStyle of(WideScale wideScale){
        // A null first argument next to a WideScale matches only the KanjiFont and WideScale
        // overload, so kanjiFont stays null.
        return of(null, wideScale);
    }

    public static PrintStyle of(KanjiFont kanjiFont){
        // Resolves to the KanjiFont and WideScale overload and leaves wideScale null.
        return of(kanjiFont, null);
    }
    public static PrintStyle of(KanjiFont kanjiFont, WideScale wideScale){
        PrintStyle style = new PrintStyle();
        style.setKanjiFont(kanjiFont);
        style.setWideScale(wideScale);
        return style;
    }

    public static PrintStyle of(BarcodeScale barcodeScale){
        PrintStyle style = new PrintStyle();
        style.setBarcodeScale(barcodeScale);
        return style;
    }

    public static PrintStyle of(AsciiScale asciiScale){
        // The cast selects the FontType and AsciiScale overload, which leaves fontType null.
        return of((FontType) null, asciiScale);
    }



    /**
     * Null or -1 marks a setting as unset. writeTo turns each null into 0 and turns -1 into the
     * byte 0xFF.
     */
    private AsciiScale asciiScale = null;
    private WideScale wideScale = null;
    private FontType fontType = null;
    private KanjiFont kanjiFont = null;
    private int lineWidth = -1;
    private int lineHeight = -1;
    private BarcodeScale barcodeScale = null;

    void writeTo(Parcel parcel){
        // The order is fixed: font, ASCII scale, kanji font, wide scale, line width, line height,
        // barcode scale. Inserting or reordering entries shifts every later byte the reader sees.
        // The two int fields keep only their low byte.
        byte[] data = new byte[]{(byte) (fontType==null?0:fontType.getValue()),
                (byte) (asciiScale==null?0:asciiScale.getValue()),
                (byte) (kanjiFont==null?0:kanjiFont.getValue()),
                (byte) (wideScale==null?0:wideScale.getValue()),
                (byte) lineWidth,
                (byte) lineHeight,
                (byte) (barcodeScale==null?0:barcodeScale.getValue())};
        // Parcel.writeByteArray records the length, 7, ahead of the bytes.
        parcel.writeByteArray(data);
    }

    public FontType getFontType() {
        return fontType;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public AsciiScale getAsciiScale() {
        return asciiScale;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType;
    }

    public void setWideScale(WideScale wideScale) {
        this.wideScale = wideScale;
    }

    public void setKanjiFont(KanjiFont kanjiFont) {
        this.kanjiFont = kanjiFont;
    }

    public void setBarcodeScale(BarcodeScale barcodeScale) {
        this.barcodeScale = barcodeScale;
    }

    public void setAsciiScale(AsciiScale asciiScale) {
        this.asciiScale = asciiScale;
    }

    public KanjiFont getKanjiFont() {
        return kanjiFont;
    }

    public WideScale getWideScale() {
        return wideScale;
    }

    public BarcodeScale getBarcodeScale() {
        return barcodeScale;
    }

    /**
     * Aliases of the enum constants, so every option can be reached through PrintStyle; each
     * refers to the same enum object.
     */
    public static final FontType FONT_DOT5x7  = FontType.DOT5x7;
    public static final FontType FONT_DOT7x7  = FontType.DOT7x7;
    public static final FontType FONT_DOT16x8 = FontType.DOT16x8;
    public static final FontType FONT_DOT24x12 = FontType.DOT24x12;
    public static final FontType FONT_DOT24x8  = FontType.DOT24x8;
    public static final FontType FONT_DOT32x12 = FontType.DOT32x12;


    public static final AsciiScale ASCII_SC1x1 = AsciiScale.SC1x1;
    public static final AsciiScale ASCII_SC1x2 = AsciiScale.SC1x2;
    public static final AsciiScale ASCII_SC1x3 = AsciiScale.SC1x3;
    public static final AsciiScale ASCII_SC2x1 = AsciiScale.SC2x1;
    public static final AsciiScale ASCII_SC2x1SP = AsciiScale.SC2x1SP;
    public static final AsciiScale ASCII_SC2x2 = AsciiScale.SC2x2;
    public static final AsciiScale ASCII_SC2x3 = AsciiScale.SC2x3;
    public static final AsciiScale ASCII_SC3x1 = AsciiScale.SC3x1;
    public static final AsciiScale ASCII_SC3x2 = AsciiScale.SC3x2;
    public static final AsciiScale ASCII_SC3x3 = AsciiScale.SC3x3;

    public static final KanjiFont KANJI_DOT16x16 = KanjiFont.DOT16x16;
    public static final KanjiFont KANJI_DOT24x24 = KanjiFont.DOT24x24;
    public static final KanjiFont KANJI_DOT24x16 = KanjiFont.DOT24x16;
    public static final KanjiFont KANJI_DOT32x24 = KanjiFont.DOT32x24;

    public static final WideScale WIDE_SC1x1 = WideScale.SC1x1;
    public static final WideScale WIDE_SC1x2 = WideScale.SC1x2;
    public static final WideScale WIDE_SC1x3 = WideScale.SC1x3;
    public static final WideScale WIDE_SC2x1 = WideScale.SC2x1;
    public static final WideScale WIDE_SC2x2 = WideScale.SC2x2;
    public static final WideScale WIDE_SC2x3 = WideScale.SC2x3;
    public static final WideScale WIDE_SC3x1 = WideScale.SC3x1;
    public static final WideScale WIDE_SC3x2 = WideScale.SC3x2;
    public static final WideScale WIDE_SC3x3 = WideScale.SC3x3;

    public static final BarcodeScale BARCODE_SC1x1 = BarcodeScale.SC1x1;
            public static final BarcodeScale BARCODE_SC2x2 = BarcodeScale.SC2x2;
                    public static final BarcodeScale BARCODE_SC3x3 = BarcodeScale.SC3x3;



    /**
     * Returns -1 when no width has been set, whereas writeTo sends 0xFF in that case.
     */
    public int getLineWidth() {
        return lineWidth;
    }

    public int getLineHeight() {
        return lineHeight;
    }
}
