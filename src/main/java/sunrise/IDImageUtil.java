/*
 * Turns ID-card avatar bytes into a Bitmap: a 1024-byte array is written to a .wlt file on
 * external storage, passed with a target .png path to NativeSigner, and the .png is read back,
 * while any other length is decoded directly as an image. makeIDImage builds an IDCardImg for the
 * card and returns its create result. Both files sit at fixed paths, so every call reuses them.
 */
package sunrise;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.renletro.icardreader.model.IdentityCardZ;
import com.branono.reader.ReaderLog;
import com.dorroro.nativelib.NativeSigner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IDImageUtil {

	public static Bitmap dealIDImage(byte[] ids) {
		Bitmap bitmap = null;
		// Only exactly 1024 bytes take the file route; other lengths go to decodeByteArray, which
		// returns null for data it cannot decode.
		if (ids.length == 1024) {

			FileInputStream fis = decodeImageToFileInputStream(ids);
			bitmap = BitmapFactory.decodeStream(fis);
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			try {
				bitmap = BitmapFactory.decodeByteArray(ids, 0, ids.length);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return bitmap;
	}


	public static byte[] dealIDImageToByteArray(byte[] ids) {
		
		try {
			if (ids.length == 1024) {
				decodeImage(null);
				return null;
			} else {
				return ids;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	private static void decodeImage(byte[] wltdata) {

		String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/123.wlt";
		String photoname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/123.png";
		FileOutputStream out;
		try {
			// Deleted first so that, if no new png is produced, the read-back finds nothing rather
			// than an earlier card's photo.
			new File(photoname).delete();
			out = new FileOutputStream(new File(filename));
			try {
				out.write(wltdata);
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			NativeSigner decoder = new NativeSigner();
			decoder.a(filename, photoname);
		} catch (FileNotFoundException e) {
			ReaderLog.log("解码头像失败");
			System.out.println("解码头像失败");
			e.printStackTrace();
		} catch (Throwable th) {
			ReaderLog.log("解码头像失败，不支持64位处理器");
			System.out.println("解码头像失败，不支持64位处理器");
			th.printStackTrace();
		}
	}

	private static FileInputStream decodeImageToFileInputStream(byte[] wltdata) {

		decodeImage(wltdata);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/123.png");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fis;
	}

	public static Object makeIDImage(Activity activity, IdentityCardZ card) {
		IDCardImg util = new IDCardImg(activity);
		return util.create(card);
	}
}
