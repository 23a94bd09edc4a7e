/*
 * Renders Android bitmaps and text through a device connection as block commands. printImage
 * centres a bitmap on a 384-dot line and passes it to printBitmap. printBitmap binarizes a copy,
 * cuts it into horizontal strips that fit the stripHeight byte budget, and has encodeStrip pack
 * each strip as a 6-byte header followed by one bit per pixel, most significant bit first. Strips
 * are sent in order as 'M' commands, and only the last strip's reply becomes the result. Text and
 * caller data go out as single 'J' or 'Z' commands, and each setting method submits one command.
 */
package com.dorroro.print;

import android.graphics.Bitmap;

import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.printer3.CharsetCommand;
import com.dorroro.printer3.CodePageCommand;
import com.dorroro.printer3.CodePageReply;
import com.dorroro.printer3.ContrastCommand;
import com.dorroro.printer3.DensityCommand;
import com.dorroro.printer3.MacBlockCommand;
import com.dorroro.printer3.MacBlockReply;
import com.dorroro.printer3.PrintModeCommand;
import com.dorroro.printer3.PrintUnitCommand;
import com.dorroro.printer3.StatusCommand;
import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceType;
import com.dorroro.printer4.CharSet;
import com.dorroro.printer4.CharSize;
import com.dorroro.printer4.Dimension;
import com.dorroro.printer4.FeedMode;
import com.dorroro.printer4.MacData;
import com.dorroro.printer4.PixelFormat;
import com.dorroro.printer4.PrintResult;
import com.dorroro.printer4.Printer2;
import com.dorroro.printer4.PrinterStatus;
import com.dorroro.util4.ByteConverter;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 图形打印机类
 * <p>定义了图形、文本打印功能</p>
 */
public class GraphicPrinter extends DeviceRequest implements Printer2 {

    /** 色彩因子 */
    private int whiteMask = 0xFFFFFF;
    /** 每个条带的数据字节上限 */
    private int stripHeight = 1024 * 1;

    public GraphicPrinter(Device device) {
        super(device);
    }

    /**
     * 第二个参数未使用
     */
    public GraphicPrinter(Device device, int option) {
        super(device);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * 获取字节长度
     *
     * @param bits bit 长度
     * @return byte 长度
     */
    protected int bytesForBits(int bits) {
        // Rounds up to whole bytes: 384 bits gives 48, and 10 bits gives 2.
        if (bits % 8 == 0) {
            return bits / 8;
        } else {
            return (bits / 8) + 1;
        }
    }

    /**
     * 获取每个条带的数据字节上限
     *
     * @return 条带字节上限
     */
    public int getStripHeight() {
        return stripHeight;
    }

    /**
     * 构建带头部的数据缓冲区
     *
     * @param h 行数
     * @param w 宽度
     * @param d 横向偏移
     * @return 带头部的缓冲区
     */
    private byte[] buildHeader(int h, int w, int d) {
        // The buffer holds h rows of bytesForBits(w) bytes each after a 6-byte header; for w=384
        // and h=21 that is 21*48+6 = 1014 bytes.
        byte[] bytes = new byte[bytesForBits(w) * h + 2 * 3];
        Arrays.fill(bytes, (byte) 0);
        // Width, height and offset are each zero-padded to four decimal digits and converted by
        // ByteConverter.toBytes. Only the first two bytes of each result are kept, at offsets 0, 2
        // and 4.
        final byte[] fb = ByteConverter.toBytes(ByteConverter.pad("" + w, 4, '0'), true);
        final byte[] sb = ByteConverter.toBytes(ByteConverter.pad("" + h, 4, '0'), true);
        final byte[] tb = ByteConverter.toBytes(ByteConverter.pad("" + d, 4, '0'), true);
        System.arraycopy(fb, 0, bytes, 0, 2);
        System.arraycopy(sb, 0, bytes, 2, 2);
        System.arraycopy(tb, 0, bytes, 2 * 2, 2);
        return bytes;
    }

    /**
     * 字节偏移
     *
     * @param x     横坐标
     * @param y     纵坐标
     * @param bpbit 每行的位数
     * @return 偏移量
     */
    private int byteOffset(int x, int y, int bpbit) {
        // Skips the 6-byte header and steps over whole rows; for w=384, x=13 and y=2 the offset is
        // 2*48 + 1 + 6 = 103.
        return y * bytesForBits(bpbit) + (x / 8) + 6;
    }

    /**
     * 计算位位置
     *
     * @param x 横坐标
     * @return 位置
     */
    private int bitPosition(int x) {
        // Pixel 0 of each byte maps to bit 7, so x=13 lands on bit 7-5 = 2.
        return 7 - (x % 8);
    }

    /**
     * 二值化
     *
     * @param img 图片
     * @return 二值化图片
     */
    public Bitmap binarize(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        // Works on a mutable ARGB_8888 copy, and only that copy is written by setPixel.
        Bitmap result = img.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int color = result.getPixel(i, j);
                int alpha = color & 0xFF000000;
                int red = (color & 0x00FF0000) >> 16;
                int green = (color & 0x0000FF00) >> 8;
                int blue = (color & 0x000000FF);
                // Weighted luminance against a threshold of 95. Grey (100,100,100) turns white,
                // while (90,100,80) gives 27+59+8.8, truncated to 94, and turns black. Alpha is
                // kept, but encodeStrip ignores it.
                int average = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                average = average > 95 ? 255 : 0;
                color = alpha | (average << 16) | (average << 8) | average;
                result.setPixel(i, j, color);
            }
        }
        return result;
    }

    /**
     * 打印位图
     *
     * @param xOffset        偏移量
     * @param bitmap         位图
     * @param timeout        打印超时时间
     * @param timeoutTimeUnit 打印超期时间单位
     * @return 打印结果
     */
    @Override
    public PrintResult printBitmap(int xOffset, Bitmap bitmap, long timeout, TimeUnit timeoutTimeUnit) {

        bitmap = binarize(bitmap);
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        // Rows per strip is the byte budget divided by the bytes in one row: with 1024 bytes and
        // w=384, 1024/48 = 21 rows.
        int sw = getStripHeight() / bytesForBits(w);
        // The first strip that reaches h is sent last and its reply returned. For h=50 and 21 rows
        // per strip, strips of 21, 21 and 8 rows go out and the loop returns at i=42. For h=42 it
        // returns at i=21 with a full strip. A height of 0 sends one header-only strip.
        for (int i = 0; i <= h; i += sw) {
            if (i + sw >= h) {
                byte[] bytes = encodeStrip(bitmap, i, h - i, w, xOffset);
                MacBlockCommand cmd = new MacBlockCommand((byte) 'M', MacData.empty(), bytes);
                MacBlockReply reply = (MacBlockReply) submitWithTimeout(cmd, timeout, timeoutTimeUnit);
                return reply.getMacResult();
            } else {
                byte[] bytes = encodeStrip(bitmap, i, sw, w, xOffset);
                MacBlockCommand cmd = new MacBlockCommand((byte) 'M', MacData.empty(), bytes);
                // Replies to the earlier strips are not inspected.
                submitWithTimeout(cmd, timeout, timeoutTimeUnit);
            }
        }
        return null;
    }

    protected byte[] encodeStrip(Bitmap bitmap, int startY, int nlines, int w, int xOffset) {
        // Rows are indexed relative to startY so each strip begins at row 0 of its own buffer.
        // Buffer bytes start at zero, so only dark pixels need a bit set.
        byte[] bytes = buildHeader(nlines, w, xOffset);
        for (int y = startY; y < startY + nlines; y++) {
            for (int x = 0; x < w; x++) {
                int bo = byteOffset(x, y - startY, w);
                int bitPos = bitPosition(x);
                int col = bitmap.getPixel(x, y);
                // whiteMask covers only the RGB bits. Any pixel whose RGB is not exactly 0xFFFFFF
                // sets its bit, including a transparent pixel with black RGB; pure white leaves it
                // clear.
                if ((col & whiteMask) != whiteMask) {
                    bytes[bo] = (byte) ((bytes[bo] | (1 << bitPos)) & 0xFF);
                }
            }
        }
        return bytes;
    }

    @Override
    public PrintResult printWithMac(MacData initialMac, byte[] bytesToPrint, long timeout, TimeUnit timeUnit) {
        // Sends caller data with the given initial MAC under code 'J' and returns the result
        // carried by the reply.
        MacBlockCommand command = new MacBlockCommand((byte) 'J', initialMac, bytesToPrint);
        MacBlockReply reply = (MacBlockReply) submitWithTimeout(command, timeout, timeUnit);
        return reply.getMacResult();
    }

    @Override
    public PrintResult printText(String text, long timeout, TimeUnit timeUnit) {
        byte[] bytes;
        try {
            // If the platform lacks the GBK charset, the failure is rethrown as a DeviceException
            // with code -105.
            bytes = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            throw new DeviceException(-105, e.getMessage(), e);
        }

        // Text goes out under code 'Z' with an empty MAC, the same code printDataWithMacDouble
        // uses with a caller MAC.
        MacBlockCommand command = new MacBlockCommand((byte) 'Z', MacData.empty(), bytes);
        MacBlockReply reply = (MacBlockReply) submitWithTimeout(command, timeout, timeUnit);
        return reply.getMacResult();
    }

    @Override
    public PrintResult printDataWithMacDouble(MacData initialMac, byte[] bytesToPrint, long timeout, TimeUnit timeUnit) {
        MacBlockCommand command = new MacBlockCommand((byte) 'Z', initialMac, bytesToPrint);
        MacBlockReply reply = (MacBlockReply) submitWithTimeout(command, timeout, timeUnit);
        return reply.getMacResult();
    }

    @Override
    public PrintResult printDataWithMacBackup(MacData initialMac, byte[] bytesToPrint, long timeout, TimeUnit timeUnit) {
        return printDataWithMacDouble(initialMac, bytesToPrint, timeout, timeUnit);
    }

    /**
     * 查询状态
     *
     * @throws UnsupportedOperationException 不支持此方法
     */
    @Override
    public Boolean queryStatus(int statusType) {
        throw new UnsupportedOperationException("not support this method!");
    }

    /**
     * 打印图片
     *
     * @param bitmap         位图
     * @param timeout        打印超时时间
     * @param timeoutTimeUnit 打印超期时间单位
     */
    @Override
    public void printImage(Bitmap bitmap, long timeout, TimeUnit timeoutTimeUnit) {
        final int printerWidth = 384;
        // Centres the image on a 384-dot line: width 200 gives (384-200)/2 = 92, and a wider image
        // gives a negative offset. The PrintResult is discarded.
        final int xOffset = (printerWidth - bitmap.getWidth()) / 2;
        printBitmap(xOffset, bitmap, timeout, timeoutTimeUnit);
    }

    @Override
    public void setFont(CharSet charSet, Dimension charType, CharSize charSize) {
        // Each setting method submits one command without a timeout and reads no reply.
        submit(new CharsetCommand(charSet, charType, charSize));
    }

    @Override
    public void setFeedMode(FeedMode feedMode, int paperFeedStep) {
        submit(new PrintUnitCommand(feedMode, paperFeedStep));
    }

    @Override
    public void setPixelFormat(PixelFormat pixelFormat) {
        submit(new PrintModeCommand(pixelFormat));
    }

    @Override
    public void setSpeed(int speed) {
        submit(new DensityCommand(speed));
    }

    @Override
    public void setHeatingEnabled(boolean enable) {
        throw new UnsupportedOperationException("not support this method!");

    }

    @Override
    public void setHeatLevel(int heatLevel) {
        submit(new ContrastCommand(heatLevel));
    }

    @Override
    public void reset() {
        submit(new StatusCommand());
    }

    @Override
    public PrinterStatus close() {
        // Submits a CodePageCommand and returns the PrinterStatus carried in its reply.
        CodePageReply reply = (CodePageReply) submit(new CodePageCommand());
        return reply.getValue();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_PRINTER;
    }
}
