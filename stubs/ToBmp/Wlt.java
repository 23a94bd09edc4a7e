// Stand-in for the SS628 reader's native WLT photo decoder (ToBmp), which can't be had. It hands
// on to the one decoder stand-in, com.Evtator.iDRBtLib.iDRBtDev; the licence file and the
// session string are taken but not used. GetBmp writes the BMP beside the WLT file (zp.bmp).
package ToBmp;

import com.Evtator.iDRBtLib.iDRBtDev;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Wlt {

    public int GetBmpByBuff(byte[] wltBuff, String sq, String licPath, byte[] bmpBuf) {
        return iDRBtDev.dewlt(wltBuff, bmpBuf);
    }

    public int GetBmp(String wltPath, String sq, String licPath) {
        File wltFile = new File(wltPath);
        byte[] wlt = new byte[1024];
        try (FileInputStream in = new FileInputStream(wltFile)) {
            if (in.read(wlt) != wlt.length) {
                return -1;
            }
            byte[] bmp = new byte[iDRBtDev.BMP_SIZE];
            if (iDRBtDev.dewlt(wlt, bmp) < 0) {
                return -1;
            }
            try (FileOutputStream out = new FileOutputStream(new File(wltFile.getParentFile(), "zp.bmp"))) {
                out.write(bmp);
            }
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
