// Stand-in for the reader server's native WLT photo decoder (a JNA library that can't be had). It
// hands on to the one decoder stand-in, com.Evtator.iDRBtLib.iDRBtDev, and writes the BMP beside
// the WLT file under the same base name (x.wlt gives x.bmp).
package com.renletro.idcardreader.reader;

import com.Evtator.iDRBtLib.iDRBtDev;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WLTRSLibrary {
    public static final WLTRSLibrary INSTANCE = new WLTRSLibrary();

    public int GetBmp(String wltPath, int mode) {
        byte[] wlt = new byte[1024];
        byte[] bmp = new byte[iDRBtDev.BMP_SIZE];
        try (FileInputStream in = new FileInputStream(wltPath)) {
            if (in.read(wlt) != wlt.length || iDRBtDev.dewlt(wlt, bmp) < 0) {
                return -1;
            }
            try (FileOutputStream out = new FileOutputStream(wltPath.replaceAll("\\.wlt$", "") + ".bmp")) {
                out.write(bmp);
            }
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }
}
