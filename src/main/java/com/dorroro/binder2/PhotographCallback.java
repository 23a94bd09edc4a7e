package com.dorroro.binder2;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.dorroro.photo.PhotographCallbackStub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

class PhotographCallback extends PhotographCallbackStub {
	final PhotographClient owner;

	PhotographCallback(PhotographClient owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int state, String msg) throws RemoteException {
		Handler handler = owner.handler;
		if (handler != null) {
			Message message = handler.obtainMessage(0);
			message.arg1 = state;
			// 状态 1 表示照片已保存，msg 为照片文件路径
			if (state == 1) {
				if (msg != null) {
					File file = new File(msg);
					if (file.exists()) {
						ByteArrayBuffer bab = new ByteArrayBuffer(0);
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(file);
							byte[] buf = new byte[1024];
							int len;
							while ((len = fis.read(buf)) > 0) {
								bab.append(buf, 0, len);
							}
							message.obj = bab.toByteArray();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (fis != null) {
								try {
									fis.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							file.delete();
						}
					} else {
						message.arg1 = 0;
						message.obj = "照片文件不存在！";
					}
				} else {
					message.arg1 = 0;
					message.obj = "照片保存失败！";
				}
			} else {
				message.obj = msg;
			}
			handler.sendMessage(message);
		}
	}
}
