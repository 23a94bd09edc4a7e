/*
 * Extends CryptoDevice with key derivation using extra data, state queries, capability checks by
 * operation and key index, raw data operations and a configurable PIN entry that reports through
 * the given EventDispatcher. Callers can query supportsOperation or supportsKeyIndex before
 * issuing a matching operation.
 */
package com.dorroro.pinpad6;

import com.dorroro.event.EventDispatcher;

import java.util.concurrent.TimeUnit;

/*
	高级对称加密设备能力描述。
*/		
public interface AdvancedCryptoDevice extends CryptoDevice {
	/*
		数据运算（附加数据）。
		RET: 两段运算结果。
	*/
	ByteArrayPair deriveKeyPairWithExtra(MacAlgorithm target, KeyScheme keyScheme, KeySpec keySpec, byte[] data, byte[] extra);

	/* 
		RET: 是否已初始化。
	*/
	public boolean isInitialized();
	/*
		RET: 是否繁忙。
	*/
	public boolean isBusy();

	boolean supportsOperation(OperationType operation, int position);
 	boolean supportsKeyIndex(int index);
	@Deprecated
	byte[] encodeKeyData(byte[] keyData);

	byte[] runDataOperation(DataMode dataMode, OperationType operation, int index, int flag, byte[] data, byte[] iv);

	byte[] toLegacyFormat(KeyData keyData);

	/*
		开始键盘密码输入，结果通过回调返回。
		Callback: PinInputEvent
	*/
	void startConfiguredPinInput(
			String inputTip, KeySpec keySpec, KeyScheme keyScheme,
			PinFormat format, String acctNo, int maxLength, byte[] inputMask, byte[] inputTip2,
			EnterKeyMode enterKeyMode, long timeout, TimeUnit timeUnit,
			SecurityConfig config,
			CardInputMode[] modes,
			EventDispatcher inner
		);
}
