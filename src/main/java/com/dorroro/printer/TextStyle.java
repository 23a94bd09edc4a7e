/*
 * Mutable set of text formatting options with defaults, shared by two renderers. EscPosBuilder
 * reads alignment, spacing, margin, double size, bold, underline, small font and font code when
 * writing printer commands. ImageComposer reads text size, bold, underline, strike-through,
 * italic, vertical flip and alignment when drawing text. Setters do no range checks; values are
 * narrowed or filtered only where they are used.
 */
package com.dorroro.printer;

public class TextStyle implements Cloneable {
    private Alignment alignment = Alignment.left;
    private int charSpacing = 0;
    private boolean doubleHeight = false;
    private boolean doubleWidth = false;
    /**
     * EscPosBuilder sends a code-page command only for values 1 to 4, so this default produces one
     * for every chunk.
     */
    private int fontCode = 1;
    private boolean bold = false;
    private boolean flipVertical = false;
    private boolean italic = false;
    /**
     * EscPosBuilder casts this to a byte, so values above 127 wrap.
     */
    private int leftMargin = 0;
    /**
     * The default of 28 fits within the byte EscPosBuilder narrows it to.
     */
    private int lineSpacing = 28;
    private boolean smallFont = false;
    private boolean strikeThrough = false;
    /**
     * Pixel size for ImageComposer's TextPaint; ImageComposer.addText passes the same 24.
     */
    private float textSize = 24.0F;
    private boolean underline = false;

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
    }

    public void setAlignment(Alignment align) {
        this.alignment = align;
    }

    public void setSmallFont(boolean small) {
        this.smallFont = small;
    }

    public boolean isSmallFont() {
        return this.smallFont;
    }

    public void setCharSpacing(int spacing) {
        this.charSpacing = spacing;
    }

    public void setFlipVertical(boolean flip) {
        this.flipVertical = flip;
    }

    public boolean isFlipVertical() {
        return this.flipVertical;
    }

    public void setLeftMargin(int margin) {
        this.leftMargin = margin;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    public boolean isStrikeThrough() {
        return this.strikeThrough;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public void setFontCode(int code) {
        this.fontCode = code;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    public void setDoubleHeight(boolean doubleHeight) {
        this.doubleHeight = doubleHeight;
    }

    public Alignment getAlignment() {
        return this.alignment;
    }

    public void setDoubleWidth(boolean doubleWidth) {
        this.doubleWidth = doubleWidth;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public int getCharSpacing() {
        return this.charSpacing;
    }

    public int getLeftMargin() {
        return this.leftMargin;
    }

    public boolean isDoubleHeight() {
        return this.doubleHeight;
    }

    public boolean isDoubleWidth() {
        return this.doubleWidth;
    }

    public int getFontCode() {
        return this.fontCode;
    }

    public boolean isItalic() {
        return this.italic;
    }

    /**
     * Object.clone copies field by field, and every field is a primitive or enum value, so the
     * copy shares no mutable state. Implementing Cloneable is what keeps super.clone from throwing
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
