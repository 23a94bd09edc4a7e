/*
 * Renders an identity card's fields onto two asset templates, on.jpg for the front and off.jpg for
 * the back, and saves both as full-quality JPEGs in a temp folder on external storage. create
 * first copies the card into instance fields with setIDInfo, then createOn and createOff draw from
 * those fields at fixed pixel positions and text sizes. The result is an ActionResult holding
 * status 0 and a map of the two files under cardon and cardoff, or status -1 with the error
 * message.
 */
package sunrise;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;

import com.renletro.icardreader.model.IdentityCardZ;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.LogUtil;
import com.dorroro.web3.ResultStatus;
import com.dorroro.web3.ActionResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class IDCardImg {
	private String name;
	private String sex;
	private String nation;
	private String born;
	private String address;
	private String cardNo;
	private String issuedAt;
	private String effectedDate;
	private String expiredDate;
	private byte[] picture;
	private Activity activity;
	public IDCardImg(Activity activity) {
		this.activity = activity;
	}

	private Bitmap createOff() throws Exception{
		InputStream offis = activity.getResources().getAssets().open("off.jpg");
		Bitmap offBitmap = BitmapFactory.decodeStream(offis);
		offis.close();

		// Decoded asset bitmaps are immutable, so a mutable ARGB_8888 copy is needed before a
		// Canvas can draw on it.
		offBitmap = offBitmap.copy(Config.ARGB_8888, true);
		Canvas offCanvas = new Canvas(offBitmap);
		Paint offPaint = new Paint();
		
		// 签发机关
		offPaint.setTextSize(33);
		offCanvas.drawText(issuedAt, 405, 457, offPaint);

		// Eight-digit dates gain dots, e.g. 20150301 becomes 2015.03.01; any other length is drawn
		// as given.
		if (effectedDate.length() == 8) {
			effectedDate = effectedDate.substring(0, 4) + "." + effectedDate.substring(4, 6) + "." + effectedDate.substring(6);
		}
		if (expiredDate.length() == 8) {
			expiredDate = expiredDate.substring(0, 4) + "." + expiredDate.substring(4, 6) + "." + expiredDate.substring(6);
		}
		
		//有效期限
		offPaint.setTextSize(32);
		offCanvas.drawText(effectedDate  + "-" + expiredDate, 405, 530, offPaint);
		
		
		return offBitmap;
	}
	private Bitmap createOn()throws Exception {
		InputStream onis = activity.getResources().getAssets().open("on.jpg");
		Bitmap onBitmap = BitmapFactory.decodeStream(onis);
		onis.close();

		onBitmap = onBitmap.copy(Config.ARGB_8888, true);
		
		Bitmap bitmapPicture = IDImageUtil.dealIDImage(picture);
		Canvas onCanvas = new Canvas(onBitmap);
		Paint onPaint = new Paint();

		//姓名
		onPaint.setTextSize(43);
		onCanvas.drawText(name, 187, 119, onPaint);
		
		//性别
		onPaint.setTextSize(34);
		onCanvas.drawText(sex, 187, 193, onPaint);
				
		//民族
		onCanvas.drawText(nation, 375, 193, onPaint);
			
			//出生年月日
		String year ,month ,day;
			
		// 地址
		if (address.length()>22){
			onCanvas.drawText(address.substring(0, 11), 187, 340, onPaint);
			onCanvas.drawText(address.substring(11, 22), 187, 388, onPaint);
			onCanvas.drawText(address.substring(22), 187, 428, onPaint);
		}else if (address.length()<=11){
			onCanvas.drawText(address, 187, 340, onPaint);
		}else{
			onCanvas.drawText(address.substring(0,11), 187, 340, onPaint);
			onCanvas.drawText(address.substring(11), 187, 388, onPaint);
		}		
		// 出生日期
		if (StringUtils2.isEmpty(born)){
			year = cardNo.substring(6, 10);
			month = cardNo.substring(10, 12);
			day = cardNo.substring(12, 14);
		}else if (born.length() == 8){
			year = born.substring(0, 4);
			month = born.substring(4, 6);
			day = born.substring(6);
		}else if (born.indexOf("年")!=-1){
			year = born.substring(0,born.indexOf("年"));
			month = born.substring(born.indexOf("年")+1,born.indexOf("月"));
			day = born.substring(born.indexOf("月")+1,born.indexOf("日"));
		}else{
			year = cardNo.substring(6, 10);
			month = cardNo.substring(10, 12);
			day = cardNo.substring(12, 14);
		}
			
		onPaint.setTextSize(37);
		onCanvas.drawText(year, 187, 266, onPaint);

		onCanvas.drawText(month, 330, 266, onPaint);
	
		onCanvas.drawText(day, 415, 266, onPaint);
		
		// 身份证号
		onPaint.setTextSize(45);
		onCanvas.drawText(cardNo, 330, 525, onPaint);
		
		// 头像
		Matrix matrix = new Matrix();
		matrix.setScale(600, 85, 290, 356);
		// Copies the 290 by 356 top-left region of the photo, scaled three times, into the 870 by
		// 1068 area starting at (600, 85) on the front.
		onCanvas.drawBitmap(bitmapPicture, new Rect(0, 0, 290, 356), new Rect(600, 85, 1470, 1153), null);
		
		
		return onBitmap;
	}

	private void setIDInfo(IdentityCardZ card) {
		name = card.name;
		sex = card.sex;
		nation = card.ethnicity;
		born = card.birth;
		address = card.address;
		cardNo = card.cardNo;
		issuedAt = card.authority;

		// period is read as an eight-character start date, one separator, then the end date, e.g.
		// 20150301-20250301 gives 20150301 and 20250301; with fewer than 16 characters the end
		// part runs from index 9 to the end.
		effectedDate = card.period.substring(0, 8);
		expiredDate = card.period.length() < 16 ? card.period.substring(9, card.period.length())
				: card.period.substring(9, 17);
		picture = card.avatar;
	}

	public Object create(IdentityCardZ card) {
		Object obj = null;
		setIDInfo(card);
		
		try {
			// The folder is created if absent, and every call overwrites the same on.jpg and
			// off.jpg inside it.
			File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/");
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}
			File front = new File(tempFile, "on.jpg");
			Bitmap onBitmap = createOn();
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(front));
				try {
					onBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
				} finally {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Rethrown after printing so the outer catch turns it into the -1 result.
				throw e;
			}

			File back = new File(tempFile, "off.jpg");
			Bitmap offBitmap = createOff();
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(back));
				try {
					offBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
				} finally {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cardon", front);
			map.put("cardoff", back);
			obj = new ActionResult(new ResultStatus(0,"生成成功"),map);
		} catch (Exception e1) {
			LogUtil.error("身份证照片生成报错===========================================", e1);
			obj = new ActionResult(new ResultStatus(-1,"错误："+e1.getMessage()),null);
		}

		return obj;

	}
}
