package com.dorroro.binder2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.dorroro.printer.PrinterService;
import com.dorroro.printer.PrinterServiceStub;
import com.dorroro.api2.Alignment;
import com.dorroro.api2.DrawControl;
import com.dorroro.api2.IndexedStringCallback;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;

import java.io.ByteArrayOutputStream;

/**
 * 需要自定义实现。
 * 
 * 
 */
abstract class PrinterBase implements Handler.Callback, DrawControl {
	private static final int PRINT_WIDTH = 384;// 打印图片的宽度

	PrinterService printer;
	private PrinterCallback callback;
	private IndexedStringCallback listener;
	private Handler handler = null;
	WuiServiceManager manager;

	private static Bitmap toGrayscale(Bitmap src) {
		int height = src.getHeight();
		Bitmap retBitmap = Bitmap.createBitmap(src.getWidth(), height,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(retBitmap);
		Paint paint = new Paint();

		ColorMatrix colorMat = new ColorMatrix();
		colorMat.setSaturation(0f);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMat);

		paint.setColorFilter(filter);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(src, 0, 0, paint);

		return retBitmap;
	}

	private static Bitmap scaleBitmap(Bitmap bitmap, final int width,
			final int height) {
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = (float) width / oldWidth;
		float scaleHeight = (float) height / oldHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix,
				true);
	}

	protected PrinterBase() throws ApiException {
		callback = new PrinterCallback(this);
		manager = (WuiServiceManager) WuiServiceManager.getInstance();
		if (manager.isServiceAlive())
			start();
	}

	/**
	 * 重新绑定服务
	 */
	private void start() throws ApiException {
		WeiposService serviceRegistry = manager.getWuiService();
		try {
			// 绑定服务
			IBinder binder;
			binder = serviceRegistry.getService(getServiceName());
			if (binder != null) {
				printer = PrinterServiceStub.asInterface(binder);
				// 仅在主线程上创建Handler才能驱动主线程事件队列
				// Created before register, so results still find it if register throws.
				handler = null;
				handler = new Handler(Looper.getMainLooper(), this);
				if (printer != null) {
					printer.register(manager.getPackageName());
				}
			} else {
				manager.showError(String.format("不支持 %s能力！", "Printer"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			manager.showError(e.getMessage());
		}
	}

	@Override
	public void clear() {
		ensureConnected();
		if (printer != null) {
			String error = null;
			try {
				printer.clear();
				return;
			} catch (DeadObjectException e) {
				e.printStackTrace();
				error = "服务异常，请稍后调用！ " + e.getMessage();
			} catch (RemoteException e) {
				e.printStackTrace();
				error = "调用函数startNewLine异常！ " + e.getMessage();
			}
			postResult(0, error);
		}
	}

	@Override
	public void setPosition(float left, float center) {
		ensureConnected();
		if (printer != null) {
			String error = null;
			try {
				printer.setPosition(left, center);
				return;
			} catch (DeadObjectException e) {
				e.printStackTrace();
				error = "服务异常，请稍后调用！ " + e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				error = "调用函数setLineSpacingExt异常！ " + e.getMessage();
			}
			postResult(0, error);
		}
	}

	@Override
	public void setColor(int color) {
		if (color <= 0)
			return;
		ensureConnected();
		if (printer != null) {
			try {
				printer.setColor(color);
			} catch (RemoteException e) {
				e.printStackTrace();
				postResult(0, "调用函数feed异常！ " + e.getMessage());
			}
		}
	}

	void postResult(int code, String text) {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.arg1 = code;
			message.obj = text;
			handler.sendMessage(message);
		}
	}

	@Override
	public void setTextListener(IndexedStringCallback listener) {
		this.listener = listener;
		ensureConnected();
		if (printer != null) {
			try {
				printer.setCallback(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setText(String text) {
		ensureConnected();
		if (printer != null) {
			try {
				printer.printText(text);
			} catch (RemoteException e) {
				e.printStackTrace();
				postResult(0, "调用函数checkPrinterState异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public void drawText(String text, int x, int y, int fontSize) {
		if (text == null) {
			postResult(0, "打印内容为空！ ");
			return;
		}

		ensureConnected();
		if (printer != null) {
			String error = null;
			try {
				printer.drawText(text, x, y, fontSize);
				return;
			} catch (DeadObjectException e) {
				e.printStackTrace();
				error = "服务异常，请稍后调用！ " + e.getMessage();
			} catch (RemoteException e) {
				e.printStackTrace();
				error = "调用函数printQrCode异常！ " + e.getMessage();
			}
			postResult(0, error);
		}
	}

	@Override
	public void drawAligned(String text, int fontSize, Alignment alignment) {
		if (text == null) {
			postResult(0, "打印内容为空！ ");
			return;
		}

		ensureConnected();
		if (printer != null) {
			String error = null;
			try {
				printer.drawAligned(text, fontSize, alignment.ordinal());
				return;
			} catch (DeadObjectException e) {
				e.printStackTrace();
				error = "服务异常，请稍后调用！ " + e.getMessage();
			} catch (RemoteException e) {
				e.printStackTrace();
				error = "调用函数printQrCode异常！ " + e.getMessage();
			}
			postResult(0, error);
		}
	}

	@Override
	public void drawImage(byte[] data, Alignment alignment) {
		if (data == null) {
			postResult(0, "打印内容为空！ ");
			return;
		}
		ensureConnected();
		if (printer != null) {
			String error = null;
			try {
				// 创建位图对象，便于灰度化处理或者将较大的图片压缩打印
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);
				if (bitmap.getWidth() > PRINT_WIDTH) {
					// 缩小图片
					Bitmap prvBitmap = scaleBitmap(bitmap, PRINT_WIDTH,
							PRINT_WIDTH * bitmap.getHeight()
									/ bitmap.getWidth());
					bitmap.recycle();
					bitmap = prvBitmap;
				}
				Bitmap grayBitmap = toGrayscale(bitmap);// 转换为灰色
				bitmap.recycle();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				grayBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				data = baos.toByteArray();
				baos.close();
				printer.drawImage(data, alignment.ordinal());
				return;
			} catch (DeadObjectException e) {
				e.printStackTrace();
				error = "服务异常，请稍后调用！ " + e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				error = "调用函数printImage异常！ " + e.getMessage();
			}
			postResult(0, error);
		}
	}

	@Override
	public void flush() {
		ensureConnected();
		if (printer != null) {
			try {
				printer.flush();
			} catch (RemoteException e) {
				e.printStackTrace();
				postResult(0, "调用函数cutting异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public int getLineCount() {
		ensureConnected();
		if (printer != null) {
			try {
				return printer.getLineCount(null);
			} catch (RemoteException e) {
				e.printStackTrace();
				postResult(0, "调用函数checkPrinterState异常！ " + e.getMessage());
			}
		}
		return 0;
	}

	@Override
	public void release() {
		if (printer != null) {
			try {
				printer.unregister(manager.getPackageName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		printer = null;
	}

	abstract String getServiceName();

	void ensureConnected() {
		if (!manager.isServiceAlive()) {
			return;
		}
		if (printer != null) {
			IBinder binder = printer.asBinder();
			if (binder.isBinderAlive() && binder.pingBinder()) {
				// 服务未失效
				return;
			}
		}
		// 需要重新绑定服务
		printer = null;
		start();
		if (printer == null) {
			manager.logServiceMissing(getClass().getName());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (listener != null) {
			listener.onIndexed(msg.arg1, (String) msg.obj);
		}
		return false;
	}
}
