/*
 * Builds a byte stream of printer commands and GBK-encoded text in an in-memory buffer that
 * callers read with toByteArray. Each public print method resolves a TextStyle, using a default
 * one when it is null, and ends in writeTextChunk. writeTextChunk writes the whole set of style
 * commands before every piece of text, so no style carries over from one call to the next. After
 * each chunk, the bytes it added are appended to lineLengths, with bufferMark marking where the
 * chunk started. The buffer is never cleared, so an instance keeps everything ever written to it.
 */
package com.dorroro.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EscPosBuilder {
    private ByteArrayOutputStream buffer;
    /**
     * Buffer size at the end of the previous chunk; current size minus this gives each chunk's
     * recorded byte count.
     */
    private int bufferMark;
    private List<Integer> lineLengths;

    public EscPosBuilder() {
        this.bufferMark = 0;
        this.buffer = new ByteArrayOutputStream();
        this.lineLengths = new ArrayList();
    }

    /**
     * Three-byte command ending in the spacing value; the caller narrows an int to a byte, so
     * values above 127 wrap negative.
     */
    private void setLineSpacing(byte spacing) throws IOException {
        this.buffer.write(new byte[]{27, 51, spacing});
    }

    /**
     * Only codes 1 to 4 produce output; any other value, including 0, leaves the buffer untouched.
     */
    private void setCodePage(int codePage) throws IOException {
        if (codePage >= 1 && codePage <= 4) {
            this.buffer.write(new byte[]{31, 41, (byte) codePage});
        }
    }

    private void setAlignment(Alignment alignment) throws IOException {
        switch (alignment) {
            case left:
                this.buffer.write(new byte[]{27, 97, 0});
                break;
            case right:
                this.buffer.write(new byte[0]);
                break;
            case center:
                this.buffer.write(new byte[0]);
                break;
            default:
                break;
        }
    }

    private void writeText(String text, boolean smallFont, boolean bold, boolean underline, Alignment alignment, int lineSpacing, int charSpacing, int leftMargin, boolean doubleHeight, boolean doubleWidth, int fontFlag) {
        writeTextChunk(text, smallFont, bold, underline, alignment, lineSpacing, charSpacing, leftMargin, doubleHeight, doubleWidth, fontFlag, true);
    }

    /**
     * The 850 limit counts Java chars, not encoded bytes, and GBK usually takes two bytes per CJK
     * character. Example: 2000 characters become chunks of 850, 850 and 300, which adds three
     * entries to lineLengths.
     */
    private void writeTextChunk(String text, boolean smallFont, boolean bold, boolean underline, Alignment alignment, int lineSpacing, int charSpacing, int leftMargin, boolean doubleHeight, boolean doubleWidth, int fontFlag, boolean newLine) {
        // A null text throws NullPointerException here, before anything is written.
        if (text.length() <= 850) {
            try {
                // Every style command goes out before the text bytes and is repeated for each
                // chunk, so both halves of a split line keep the same style.
                setAlignment(alignment);
                // The int spacing and margin are narrowed to bytes here; for example, a left
                // margin of 300 becomes 44.
                setCharSpacing((byte) charSpacing);
                setLeftMargin((byte) leftMargin);
                setSmallFont(smallFont);
                setCodePage(fontFlag);
                setLineSpacing((byte) lineSpacing);
                setDoubleSize(doubleHeight, doubleWidth);
                setBold(bold);
                setUnderline(underline);
                writeBytes(text.getBytes("GBK"));
                if (newLine) {
                    writeBytes("\n".getBytes("GBK"));
                }
            } catch (IOException e) {
            }
            // Runs even after a swallowed write failure, so each chunk still gets an entry,
            // counting whatever bytes reached the buffer.
            this.lineLengths.add(Integer.valueOf(this.buffer.size() - this.bufferMark));
            this.bufferMark = this.buffer.size();
            return;
        }
        // Long text is split into chunks of at most 850 characters; only the last chunk keeps the newline
        writeTextChunk(text.substring(0, 850), smallFont, bold, underline, alignment, lineSpacing, charSpacing, leftMargin, doubleHeight, doubleWidth, fontFlag, false);
        // The remainder is split again if it still exceeds 850 characters; text of exactly 850
        // takes the direct path above.
        writeTextChunk(text.substring(850), smallFont, bold, underline, alignment, lineSpacing, charSpacing, leftMargin, doubleHeight, doubleWidth, fontFlag, newLine);
    }

    private void setSmallFont(boolean small) throws IOException {
        if (small) {
            this.buffer.write(new byte[0]);
        } else {
            this.buffer.write(new byte[]{27, 77, 0});
        }
    }

    private void setDoubleSize(boolean doubleHeight, boolean doubleWidth) throws IOException {
        if (doubleHeight && doubleWidth) {
            this.buffer.write(new byte[0]);
        } else if (!doubleHeight && !doubleWidth) {
            this.buffer.write(new byte[]{27, 33, 0});
        } else if (doubleHeight && !doubleWidth) {
            this.buffer.write(new byte[0]);
        } else if (!doubleHeight && doubleWidth) {
            this.buffer.write(new byte[0]);
        }
    }

    /**
     * A null array is skipped instead of throwing.
     */
    private void writeBytes(byte[] data) throws IOException {
        if (data != null) {
            this.buffer.write(data);
        }
    }

    private void setCharSpacing(byte spacing) throws IOException {
        this.buffer.write(new byte[]{27, 32, spacing});
    }

    private void setBold(boolean bold) throws IOException {
        if (bold) {
            this.buffer.write(new byte[0]);
        }
    }

    /**
     * margin is already a byte, so margin / 256 is always 0 and the high byte sent is 0. For
     * example, 40 gives low byte 40, and -10 gives low byte 246.
     */
    private void setLeftMargin(byte margin) throws IOException {
        this.buffer.write(new byte[]{29, 76, (byte) (margin % 256), (byte) (margin / 256)});
    }

    private void setUnderline(boolean underline) throws IOException {
        if (underline) {
            this.buffer.write(new byte[0]);
        }
    }

    /**
     * Returns the live list, not a copy, so it grows with later writes and caller changes affect
     * it.
     */
    public List<Integer> getLineLengths() {
        return this.lineLengths;
    }

    public void printText(String text) {
        printStyledText(text, null);
    }

    /**
     * A null style is replaced by a fresh default TextStyle and the call repeats. The text goes
     * through writeText, so a newline always follows it.
     */
    public void printStyledText(String text, TextStyle style) {
        if (style == null) {
            printStyledText(text, new TextStyle());
            return;
        }
        writeText(text, style.isSmallFont(), style.isBold(), style.isUnderline(), style.getAlignment(), style.getLineSpacing(), style.getCharSpacing(), style.getLeftMargin(), style.isDoubleHeight(), style.isDoubleWidth(), style.getFontCode());
    }

    /**
     * The boolean becomes the style's bold flag; the text is left-aligned and followed by a
     * newline.
     */
    public void printBold(String text, boolean singleLine) {
        printLineAligned(text, singleLine, Alignment.left);
    }

    /**
     * The boolean sets bold; because this goes through printLineStyled, no newline is appended.
     */
    public void printAligned(String text, boolean singleLine, Alignment align) {
        TextStyle style = new TextStyle();
        style.setBold(singleLine);
        style.setAlignment(align);
        printLineStyled(text, style);
    }

    /**
     * Writes the text in the default style with no trailing newline.
     */
    public void printLine(String newLine) {
        printLineStyled(newLine, null);
    }

    public void printLineStyled(String newLine, TextStyle style) {
        if (style == null) {
            printLineStyled(newLine, new TextStyle());
            return;
        }
        // With newLine false, consecutive calls continue on the same printed line unless the text
        // holds its own line feed.
        writeTextChunk(newLine, style.isSmallFont(), style.isBold(), style.isUnderline(), style.getAlignment(), style.getLineSpacing(), style.getCharSpacing(), style.getLeftMargin(), style.isDoubleHeight(), style.isDoubleWidth(), style.getFontCode(), false);
    }

    public void printLineBold(String newLine, boolean singleLine) {
        printAligned(newLine, singleLine, Alignment.left);
    }

    /**
     * The boolean sets bold and the text gets the given alignment; printStyledText adds the
     * trailing newline.
     */
    public void printLineAligned(String newLine, boolean singleLine, Alignment align) {
        TextStyle style = new TextStyle();
        style.setBold(singleLine);
        style.setAlignment(align);
        printStyledText(newLine, style);
    }

    /**
     * ByteArrayOutputStream returns a new array on each call; it holds every byte written since
     * construction.
     */
    public byte[] toByteArray() {
        return this.buffer.toByteArray();
    }
}
