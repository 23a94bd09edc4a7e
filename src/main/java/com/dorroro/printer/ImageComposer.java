/*
 * Composes text and images into one bitmap 384 pixels wide for printing. Text is laid out at once
 * into a StaticLayout of that width, or pre-rendered into a Bitmap when flipped. Images are
 * aligned and scaled as they are added, and both kinds are kept in order in items. render sizes a
 * white RGB_565 page from measureHeight and draws the items from the top down, moving the canvas
 * down by each item's height. clear empties the list for a new page.
 */
package com.dorroro.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class ImageComposer {
    /**
     * -1 is the ARGB int for opaque white, used behind padded images.
     */
    private static int backgroundColor = -1;
    private static final int PRINT_WIDTH = 384;
    /**
     * Holds only StaticLayout and Bitmap objects, in draw order; measureHeight and render skip
     * anything else.
     */
    private List items = new ArrayList();

    /**
     * Enum values other than left, right and center fall back to ALIGN_NORMAL.
     */
    private Layout.Alignment toLayoutAlignment(Alignment alignment) {
        switch (alignment) {
            case left:
                return Layout.Alignment.ALIGN_LEFT;
            case right:
                return Layout.Alignment.ALIGN_RIGHT;
            case center:
                return Layout.Alignment.ALIGN_CENTER;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    /**
     * Only shrinks: narrower bitmaps come back unchanged, and wider ones are scaled uniformly to a
     * width of 384. Example: 768x200 gives scale 0.5 and a 384x100 result.
     */
    private static Bitmap scaleToWidth(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < PRINT_WIDTH) {
            return bitmap;
        }
        float scale = 1.0f;
        if (width > PRINT_WIDTH) {
            scale = PRINT_WIDTH / ((float) width);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Pads a narrow bitmap to full width on white, so drawing it at x = 0 puts it in place.
     * Example: a 200-pixel image lands at x = 92 for center and x = 184 for any other non-left
     * alignment.
     */
    private Bitmap alignBitmap(Bitmap bitmap, Alignment alignment) {
        if (bitmap.getWidth() >= PRINT_WIDTH) {
            return bitmap;
        }
        if (alignment == Alignment.left) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        Bitmap aligned = Bitmap.createBitmap(PRINT_WIDTH, bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(aligned);
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(bitmap, (float) (alignment == Alignment.center ? (PRINT_WIDTH - width) / 2 : PRINT_WIDTH - width), 0.0f, null);
        return aligned;
    }

    /**
     * Each bitmap adds its height plus 4 rows, but render advances only by the bitmap height, so
     * the extra rows end up as white space at the bottom. Example: a 100-row layout and a 50-row
     * bitmap give 154.
     */
    private int measureHeight() {
        int height = 0;
        for (Object item : this.items) {
            if (item instanceof StaticLayout) {
                height += ((StaticLayout) item).getHeight();
            } else if (item instanceof Bitmap) {
                height = height + ((Bitmap) item).getHeight() + 4;
            }
        }
        System.out.println("advance print bmp generated. Height = " + height);
        return height;
    }

    public void clear() {
        this.items.clear();
    }

    public void addBitmap(Bitmap bitmap) {
        addAlignedBitmap(bitmap, Alignment.left);
    }

    public void addAlignedBitmap(Bitmap bitmap, Alignment alignment) {
        // Alignment runs first, so only bitmaps narrower than 384 are padded; wider ones skip
        // padding and are then scaled to exactly 384.
        this.items.add(scaleToWidth(alignBitmap(bitmap, alignment)));
    }

    public void addText(CharSequence charSequence) {
        addTextWithFont(charSequence, 24.0f, null);
    }

    public void addTextWithSize(CharSequence charSequence, float textSize) {
        addTextWithFont(charSequence, textSize, null);
    }

    public void addTextWithFont(CharSequence charSequence, float textSize, Typeface typeface) {
        TextStyle textStyle = new TextStyle();
        textStyle.setTextSize(textSize);
        addStyledTextWithFont(charSequence, textStyle, typeface);
    }

    public void addStyledText(CharSequence charSequence, TextStyle textStyle) {
        addStyledTextWithFont(charSequence, textStyle, null);
    }

    /**
     * A negative skew slants glyphs to imitate italic, and a null typeface keeps the paint's
     * default. The layout wraps at 384 with no added line spacing and no font padding.
     */
    public void addStyledTextWithFont(CharSequence charSequence, TextStyle textStyle, Typeface typeface) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textStyle.getTextSize());
        textPaint.setFakeBoldText(textStyle.isBold());
        textPaint.setUnderlineText(textStyle.isUnderline());
        textPaint.setStrikeThruText(textStyle.isStrikeThrough());
        if (textStyle.isItalic()) {
            textPaint.setTextSkewX(-0.5f);
        }
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        StaticLayout staticLayout = new StaticLayout(charSequence, 0, charSequence.length(), textPaint, PRINT_WIDTH, toLayoutAlignment(textStyle.getAlignment()), 1.0f, 0.0f, false);
        // Flipped text is drawn on white and mirrored top to bottom by a vertical scale of -1. It
        // is stored as a Bitmap, so measureHeight adds 4 rows for it.
        if (textStyle.isFlipVertical()) {
            Bitmap textBitmap = Bitmap.createBitmap(PRINT_WIDTH, staticLayout.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(textBitmap);
            canvas.drawColor(-1);
            staticLayout.draw(canvas);
            Matrix matrix = new Matrix();
            matrix.postScale(1.0f, -1.0f);
            this.items.add(Bitmap.createBitmap(textBitmap, 0, 0, PRINT_WIDTH, staticLayout.getHeight(), matrix, true));
            return;
        }
        this.items.add(staticLayout);
    }

    public Bitmap render() {
        // An empty item list gives height 0, which Bitmap.createBitmap rejects with
        // IllegalArgumentException.
        Bitmap page = Bitmap.createBitmap(PRINT_WIDTH, measureHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(-1);
        // Every item is drawn at the canvas origin; the translate after it moves the origin below
        // that item.
        int itemHeight = 0;
        for (Object item : this.items) {
            if (item instanceof StaticLayout) {
                StaticLayout staticLayout = (StaticLayout) item;
                staticLayout.draw(canvas);
                itemHeight = staticLayout.getHeight();
            } else if (item instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) item;
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                itemHeight = bitmap.getHeight();
            }
            canvas.translate(0.0f, itemHeight);
        }
        return page;
    }
}
