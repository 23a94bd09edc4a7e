/*
 * Prints text and bitmaps on the device printer, choosing the request format from the device model
 * and firmware version. On an N900 with SA1 firmware, 1.1.10 and above prints bitmaps as PNG files
 * passed by path, 1.1.0 and above sends raster packets with PrintRequest, and older firmware uses
 * LegacyPrintRequest packets. SA2 compares equal to every version and so takes the file path; an
 * unknown platform compares below every version and takes the legacy path. Other models always use
 * packets. The packet paths write the encoded rows to a temp file, one line per packet, then read
 * it back and send the lines in order.
 */
package com.dorroro.printer;

import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.device9.DeviceModel;
import com.dorroro.device5.Device;
import com.dorroro.info.FirmwareInfo;
import com.dorroro.printcmd.BitmapPrintRequest;
import com.dorroro.printcmd.BitmapPrintResponse;
import com.dorroro.printcmd.LegacyPrintRequest;
import com.dorroro.printcmd.LegacyPrintResponse;
import com.dorroro.printcmd.PrintRequest;
import com.dorroro.printcmd.PrintResponse;
import com.dorroro.printing.PrintFormat;
import com.dorroro.printer4.PrintResult;
import com.dorroro.printing.Printer;
import com.dorroro.printsettings.DensityRequest;
import com.dorroro.util4.ByteStringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class PrinterModule extends AbstractPrinter implements Printer {
    /**
     * Bitmap files written here are made readable by all users, so the device can open them by
     * path; only this app may write them or list the directory.
     */
    private static final String BITMAP_DIR = "/data/share/printBitmap";
    private static final String PLATFORM_SA1 = "SA1";
    private static final String PLATFORM_SA2 = "SA2";
    /**
     * Static, so setBitmapFlag on any instance changes the flag that every instance sends with
     * file-based bitmap prints.
     */
    private static volatile boolean bitmapFlag = true;
    /**
     * Major, minor and patch numbers, compared one field at a time in compareFirmwareVersion.
     */
    private static final BigDecimal[] VERSION_1_1_10 = {new BigDecimal(1), new BigDecimal(1), new BigDecimal(10)};
    private static final BigDecimal[] VERSION_1_1_0 = {new BigDecimal(1), new BigDecimal(1), new BigDecimal(0)};
    /**
     * Byte budget for one packet. Rows per packet are found by integer division: if getLineBytes
     * returned 48, 3900 / 48 gives 81 rows.
     */
    private int maxPacketSize = 3900;

    public PrinterModule(Device device) {
        super(device);
    }

    /**
     * Compares the firmware version with the given major, minor and patch numbers.
     * Returns 0 on SA2 and -1 on an unknown platform.
     */
    private int compareFirmwareVersion(BigDecimal[] target) {
        // BigDecimal.compareTo only returns -1, 0 or 1, so callers use "> -1" to mean at or above
        // the target and "== -1" to mean below it.
        String platform = FirmwareInfo.platform;
        if (PLATFORM_SA2.equals(platform)) {
            return 0;
        }
        if (PLATFORM_SA1.equals(platform)) {
            // Drops the first character of the version and splits the rest on dots; at least three
            // numeric parts are required. If what remains is 1.1.12, comparing with 1.1.10 gives
            // 0, 0 and 1, so the method returns 1.
            String[] parts = FirmwareInfo.version.substring(1).split("\\.");
            int majorCompare = new BigDecimal(parts[0]).compareTo(target[0]);
            int minorCompare = new BigDecimal(parts[1]).compareTo(target[1]);
            int patchCompare = new BigDecimal(parts[2]).compareTo(target[2]);
            if (majorCompare != 0) {
                return majorCompare;
            }
            if (minorCompare != 0) {
                return minorCompare;
            }
            return patchCompare;
        }
        return -1;
    }

    /**
     * The checks run from newest to oldest format. For example, SA1 firmware 1.1.5 gives -1
     * against 1.1.10 and 1 against 1.1.0, so it takes the packet path.
     */
    @Override
    public PrintResult printBitmap(int offset, Bitmap bitmap, long timeout, TimeUnit unit) {
        if (getDevice().getDeviceInfo().getModel() == DeviceModel.N900) {
            if (compareFirmwareVersion(VERSION_1_1_10) > -1) {
                return printBitmapFile(offset, bitmap, timeout, unit);
            }
            if (compareFirmwareVersion(VERSION_1_1_0) > -1) {
                return printBitmapInPackets(offset, bitmap, timeout, unit);
            }
            return printBitmapLegacy(offset, bitmap, timeout, unit);
        }
        return printBitmapInPackets(offset, bitmap, timeout, unit);
    }

    @Override
    public PrintResult print(PrintFormat format, byte[] data, long timeout, TimeUnit unit) {
        // Text uses command 74. On an N900 whose firmware is below 1.1.0, or whose platform is
        // unknown, the text goes in the legacy request format.
        if (getDevice().getDeviceInfo().getModel() == DeviceModel.N900 && compareFirmwareVersion(VERSION_1_1_0) == -1) {
            return ((LegacyPrintResponse) executeWithTimeout(new LegacyPrintRequest((byte) 74, format, data), timeout,
                    unit)).getResult();
        }
        return ((PrintResponse) executeWithTimeout(new PrintRequest((byte) 74, format, data), timeout, unit))
                .getResult();
    }

    @Override
    public Boolean setDensity(int density) {
        // Any exception from the device call is reported as false rather than thrown.
        try {
            execute(new DensityRequest(density));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setBitmapFlag(boolean flag) {
        bitmapFlag = flag;
    }

    /**
     * Writes the bitmap rows as packets to a temporary file, one line per packet, then sends them;
     * flag 1 marks a packet that is followed by more, flag 2 the last one.
     */
    public PrintResult printBitmapInPackets(int offset, Bitmap bitmap, long timeout, TimeUnit unit) {
        Bitmap printable = toPrintableBitmap(bitmap);
        int height = printable.getHeight();
        int width = printable.getWidth();
        try {
            // createTempFile already creates the file; deleting it and calling createNewFile
            // leaves an empty file for the append-mode stream below.
            File file = File.createTempFile("printData", ".txt");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file, true);
            int rowsPerPacket = getMaxPacketSize() / getLineBytes(width);
            int top = 0;
            int packetCount = 0;
            // Example: height 200 with 81 rows per packet writes rows 0-80 and 81-161, then sends
            // the remaining 38 rows as the last packet, giving packetCount 3. A height of 0 still
            // writes one empty packet.
            while (top <= height) {
                int next = top + rowsPerPacket;
                if (next < height) {
                    // ByteStringUtil.encode turns each packet's raster bytes into text, so each
                    // packet fits on one line and can be read back with readLine.
                    stream.write(ByteStringUtil.encode(getRasterData(printable, top, rowsPerPacket, width, offset))
                            .getBytes("GBK"));
                    stream.write("\n".getBytes("GBK"));
                    packetCount++;
                    top = next;
                    continue;
                }
                packetCount++;
                stream.write(ByteStringUtil.encode(getRasterData(printable, top, height - top, width, offset))
                        .getBytes("GBK"));
                stream.write("\n".getBytes("GBK"));
                stream.flush();
                stream.close();
                break;
            }
            FileReader reader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(reader);
            try {
            int packetIndex = 1;
            while (true) {
                String line = bufferedReader.readLine();
                // This branch is reached only if the file holds fewer lines than packetCount.
                if (line == null) {
                    reader.close();
                    bufferedReader.close();
                    return PrintResult.SUCCESS;
                }
                // The last packet goes with flag 2, and its response decides the result. Earlier
                // packets go with flag 1, and their responses are not checked.
                if (packetIndex == packetCount) {
                    PrintResponse response = (PrintResponse) executeWithTimeout(new PrintRequest((byte) 77,
                            PrintFormat.defaultFormat(), ByteStringUtil.decode(line), (byte) 2), timeout, unit);
                    file.delete();
                    reader.close();
                    bufferedReader.close();
                    return response.getResult();
                }
                executeWithTimeout(new PrintRequest((byte) 77, PrintFormat.defaultFormat(), ByteStringUtil.decode(line),
                        (byte) 1), timeout, unit);
                packetIndex++;
            }
            } finally {
                // Runs on every exit, including exceptions from executeWithTimeout, so the temp
                // file is always removed.
                bufferedReader.close();
                file.delete();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return PrintResult.GENERAL_ERROR;
        } finally {
            // The converted bitmap is recycled on every outcome.
            if (!printable.isRecycled()) {
                printable.recycle();
                System.gc();
            }
        }
    }

    /**
     * Uses the same temp-file staging as printBitmapInPackets. Every packet, including the last,
     * is a LegacyPrintRequest with no continuation flag, and only the last packet's response is
     * returned.
     */
    public PrintResult printBitmapLegacy(int offset, Bitmap bitmap, long timeout, TimeUnit unit) {
        Bitmap printable = toPrintableBitmap(bitmap);
        int height = printable.getHeight();
        int width = printable.getWidth();
        try {
            File file = File.createTempFile("printData", ".txt");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file, true);
            BufferedReader bufferedReader = null;
            try {
            int rowsPerPacket = getMaxPacketSize() / getLineBytes(width);
            int top = 0;
            int packetCount = 0;
            while (top <= height) {
                int next = top + rowsPerPacket;
                if (next < height) {
                    stream.write(ByteStringUtil.encode(getRasterData(printable, top, rowsPerPacket, width, offset))
                            .getBytes("GBK"));
                    stream.write("\n".getBytes("GBK"));
                    packetCount++;
                    top = next;
                    continue;
                }
                packetCount++;
                stream.write(ByteStringUtil.encode(getRasterData(printable, top, height - top, width, offset))
                        .getBytes("GBK"));
                stream.write("\n".getBytes("GBK"));
                stream.flush();
                stream.close();
                break;
            }
            FileReader reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader);
            int packetIndex = 1;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    reader.close();
                    bufferedReader.close();
                    return PrintResult.SUCCESS;
                }
                if (packetIndex == packetCount) {
                    LegacyPrintResponse response = (LegacyPrintResponse) executeWithTimeout(new LegacyPrintRequest(
                            (byte) 77, PrintFormat.defaultFormat(), ByteStringUtil.decode(line)), timeout, unit);
                    file.delete();
                    reader.close();
                    bufferedReader.close();
                    return response.getResult();
                }
                executeWithTimeout(new LegacyPrintRequest((byte) 77, PrintFormat.defaultFormat(),
                        ByteStringUtil.decode(line)), timeout, unit);
                packetIndex++;
            }
            } finally {
                stream.close();
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                file.delete();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return PrintResult.GENERAL_ERROR;
        } finally {
            if (!printable.isRecycled()) {
                printable.recycle();
                System.gc();
            }
        }
    }

    /**
     * Saves the bitmap as a PNG in a shared directory and asks the device to print that file.
     */
    public PrintResult printBitmapFile(int offset, Bitmap bitmap, long timeout, TimeUnit unit) {
        FileOutputStream stream = null;
        File file = null;
        try {
            // Permissions are set only when the directory is newly created; an existing directory
            // keeps whatever permissions it already had.
            File dir = new File(BITMAP_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
                dir.setWritable(true, true);
                dir.setReadable(true, true);
                dir.setExecutable(true, false);
            }
            file = File.createTempFile("bitmap", ".png", dir);
            file.setWritable(true, true);
            file.setReadable(true, false);
            file.setExecutable(true, false);
            stream = new FileOutputStream(file);
            // The bitmap is written as is: it does not go through toPrintableBitmap and is not
            // recycled here. The offset is passed to the device instead of being applied to the
            // image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            // The path is sent as GBK bytes. The file is deleted in the finally block once this
            // call returns, so the device has to finish reading it within that call.
            return ((BitmapPrintResponse) executeWithTimeout(new BitmapPrintRequest(
                    file.getAbsolutePath().getBytes("gbk"), offset, Boolean.valueOf(bitmapFlag)), timeout, unit))
                    .getResult();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return PrintResult.GENERAL_ERROR;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (file != null) {
                    file.delete();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int getMaxPacketSize() {
        return maxPacketSize;
    }
}
