/*
 * Lazily created singleton over PosCardManager for PSAM (contact), contactless CPU and M1 cards. A
 * typical sequence opens a slot with an open method, then detects a card. Detection is either
 * asynchronous, through a StatusListener, or synchronous, through a Sync method or listenCard. It
 * may then switch slots with selectPicc or selectPsam, exchange APDUs with transmitApdu and end
 * with closeAll. All asynchronous detects share one listener and one callback field, so a newer
 * detect replaces the callback of a pending one.
 */
package com.dorroro.pinpad;

import android.os.Bundle;

import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.card.PosCardManager.EventListener;
import com.pos.sdk.utils.PosByteArray;
import com.dorroro.emv.HexUtil;
import com.dorroro.log.Logger2;
import com.dorroro.printer.callback.ByteSink;
import com.dorroro.printer.callback.StatusListener;

public class CardReader {

	private static CardReader instance = null;
	
	/**
	 * Obtained once when the singleton is built and used by every method.
	 */
	PosCardManager manager = PosCardManager.getDefault();

	/**
	 * Written by the most recent asynchronous detect and read by the listener when the card
	 * manager reports back.
	 */
	StatusListener callback = null;
	
	EventListener listener = new EventListener() {
		public void onCardDetected(PosCardManager manager, int cardType) {
			Logger2.info(getClass(),"onCardDetected =  "+cardType);
			// Unregisters before notifying, so each detect call produces at most one status or
			// error callback.
			CardReader.this.manager.unregisterListener(CardReader.this.listener);
			CardReader.this.callback.setStatus(cardType);
		}

		public void onError(PosCardManager manager,int errorCode, int exceptionCode) {
			Logger2.info(getClass(),"onError =  "+errorCode +" "+ exceptionCode);
			CardReader.this.manager.unregisterListener(CardReader.this.listener);
			// errorCode 1 gets one fixed message and every other code gets another; both pass the
			// raw code through.
			if(errorCode==1){
				CardReader.this.callback.showMessage(errorCode,"\u0470\ufffd\ufffd\ufffd\ufffd\u02b1");
			}else{
				CardReader.this.callback.showMessage(errorCode,"\u0470\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			}
		}

		@Override
		public void onInfo(PosCardManager manager, int what, int extra) {
			// Only logs; the listener stays registered after an info event.
			Logger2.info(getClass(),"onInfo =  "+what +" "+ extra);
			
		}
	};
	
	private CardReader(){
		
	}
	
	/**
	 * Creates the instance on first call and returns that same object afterwards.
	 */
	public static CardReader getInstance(){
		if(instance == null){
			instance = new CardReader();
		}
		return instance;
	}
	
	/**
	 * 获取卡片信息
	 * 
	 * @param cardType
	 * @return
	 */
	public int getCardInfo(int cardType, PosCardInfo cardInfo) {
		int ret = -1;
		Logger2.info(getClass(),"getCardInfo [cardtype]" + cardType);
		// The manager fills cardInfo; it must be non-null because it is logged through toString
		// right after.
		ret = manager.getCardInfo(cardType,cardInfo);
		Logger2.info(getClass(),"getCardInfo [ret]" + ret);
		Logger2.info(getClass(),"getCardInfo [cardInfo]" + cardInfo.toString());
		return ret;
	}
	
	public void detectPsam(int timeout,StatusListener callback){
		Logger2.info(getClass(),"detectPsam");
		
		// The callback is stored before registering, so the listener never sees a stale callback
		// from an earlier detect.
		this.callback = callback;

		manager.registerListener(listener);
		
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		manager.detectCard(bundle, timeout); 
	}
	
	public void transmitApdu(byte[] apduCmd,ByteSink sink){
		Logger2.info(getClass(),"transmitApduToCard");
		PosByteArray apduReply = new PosByteArray();
		PosByteArray swByteArray = new PosByteArray();
		// The whole apduCmd array is sent as the command length.
		int ret = manager.transmitApduToCard(apduCmd, apduCmd.length, apduReply, swByteArray);
		Logger2.info(getClass(),"transmitApduToCard = " +ret);
		// On 0 the sink gets the reply and the full status-word buffer, not trimmed to its len;
		// any non-zero result resets the sink instead.
		if (ret == 0) {
			if(swByteArray.len > 0){
				Logger2.info(getClass(),"sw = "+HexUtil.toHexString(swByteArray.buffer,0,swByteArray.len));
			}
			if(apduReply.len > 0){
				Logger2.info(getClass(),"rep = " + HexUtil.toHexString(apduReply.buffer,0,apduReply.len));
			}
			sink.write(apduReply,swByteArray.buffer);
			return;
		}
		sink.reset();
	}
	
	public void openAll(){
		Logger2.info(getClass(),"openAll");
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-slot", 1);
		bundle.putInt("icccard-baudrate", 19);
		// Same slot and baudrate options as openPsam, but open mode 7 instead of 1.
		manager.open(7,bundle);
	}
	
	public void detectCpu(int timeout,StatusListener callback){
		Logger2.info(getClass(),"detectCPU");
		
		this.callback = callback;
		manager.registerListener(listener);
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		// Unlike detectPsam, also restricts contactless detection to modes "a,b".
		bundle.putString("picccard-mode", "a,b");
		manager.detectCard(bundle, timeout); 
	}
	
	public void openPsam(){
		Logger2.info(getClass(),"openPsam");
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-slot", 1);
		bundle.putInt("icccard-baudrate", 19); 
		manager.open(1, bundle); 
	}
	
	public void detectM1(int timeout,StatusListener callback){
		
		Logger2.info(getClass(),"detectM1");
		
		this.callback = callback;
		manager.registerListener(listener);
		
		Bundle bundle = new Bundle();
		bundle.putString("picccard-mode", "m");
		manager.detectCard(bundle, timeout);
	}
	
	public void openCpu(){
		Logger2.info(getClass(),"openCpu");
		Bundle bundle = new Bundle();
		// openCpu and openM1 both call open(2) with an empty bundle.
		manager.open(2, bundle);
	}
	
	public void openM1(){
		Logger2.info(getClass(),"openM1");
		Bundle bundle = new Bundle();
		manager.open(2, bundle);
	}
	
	/**
	 * 卡复位
	 */
	public int resetCard() {
		Logger2.info(getClass(),"resetCard");
		int ret = -1;
		ret = manager.resetCard();
		Logger2.info(getClass(),"ret = " + ret);
		return ret;
	}
	
	/**
	 * 关闭各种卡(接触、非接触卡)<br>
	 */
	public void closeAll() {
		Logger2.info(getClass(),"closeAll");
		manager.close();//关闭接触卡和非触卡
	}

	public boolean selectPicc(){
		Logger2.info(getClass(),"selectPicc");
		Bundle bundle = new Bundle();
		// Returns true only when switchCard answers 0; every other code maps to false.
		int ret = manager.switchCard(3, bundle);
		if (ret == 0) {
			return true;
		}
		return false;
	}

	public boolean selectPsam(){
		Logger2.info(getClass(),"selectPsam");
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-baudrate", 19);
		int ret = manager.switchCard(1, bundle);
		if (ret == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 检测psam卡<br>
	 * 
	 * @return ret
	 */
	public int detectPsamSync() {
		Logger2.info(getClass(),"detectPsam syn");
		int ret = -1;
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		// A timeout of 0 is passed, and the raw return code goes back to the caller unchanged.
		ret = manager.detectCard(bundle, 0);
		Logger2.info(getClass(),"detectPsam syn ret =" + ret);
		return ret;
	}
	
	/**
	 * 检测cpu卡
	 * @return ret
	 */
	public int detectCpuSync() {
		Logger2.info(getClass(),"detectCPU syn");
		int ret = -1;
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		// Adds contact slot modes "0,1" to the "a,b" used by detectCpu.
		bundle.putString("picccard-mode", "0,1,a,b");
		ret = manager.detectCard(bundle, 0);
		Logger2.info(getClass(),"detectCPU syn ret =" + ret);
		return ret;
	}
	
	/**
	 * 检测M1卡
	 * 
	 * @return ret
	 */
	public int detectM1Sync() {
		Logger2.info(getClass(),"detectM1 syn");
		int ret = -1;
		Bundle bundle = new Bundle();
		bundle.putString("picccard-mode", "m");
		ret = manager.detectCard(bundle, 0);
		Logger2.info(getClass(),"detectM1 syn ret =" + ret);
		return ret;
	}
	
	/**
	 * 监听卡片
	 * 
	 * @return 是否检测到卡片
	 */
	public boolean listenCard() {
		boolean flag = true;
		Bundle bundle = new Bundle();
		// Covers every mode the other detects use: "0,1,a,b,m".
		bundle.putString("picccard-mode", "0,1,a,b,m");
		int ret = manager.detectCard(bundle, 0);
		Logger2.info(getClass(),"detectCard卡片监听 " + ret);
		// Any result of 1 or more counts as a card, for example 1 gives true, while 0 or -1 give
		// false.
		if (ret >= 1) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
