/*
 * Host side of a card read: it receives success, message and error reports, and supplies the
 * context, the manager info and the openId, authId and readInfo byte exchanges.
 */
package com.dorroro.card6;

import android.content.Context;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.ManagerInfo;

public interface CardReaderCallback {
	public void readIDSuccess(IdentityCardZ identityCard);
	public void handlerMessage(int what, Object msg);
	public void handlerError(int error);
	public Context getmContext();
	public byte[] openId();
	public byte[] authId(byte[] ids);
	public byte[] readInfo(byte[] result);
	public void closeReader();
	public int getFailCode();
	public ManagerInfo getManagerInfo();
}
