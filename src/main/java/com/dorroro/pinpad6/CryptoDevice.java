package com.dorroro.pinpad6;

import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.event.EventDispatcher;

import java.util.concurrent.TimeUnit;

/*
	对称加密设备能力描述。
*/
public	interface CryptoDevice
	extends DeviceDescriptor
{
	/* 
		开始键盘密码输入，同步返回结果。
 	*/
	PinInputEvent startPinInput(KeySpec keySpec, KeyScheme keyScheme,PinFormat format,String acctNo, int maxLength,byte[] strInputTip, boolean enterflag, String inputTip, long timeout, TimeUnit timeunit);

	/*
		PIN块运算。
		RET: 两段运算结果。
 	*/
	MutableByteArrayPair startPinInputBlock(KeySpec keySpec, KeyScheme keyScheme,PinFormat format,String acctNo,byte[] strInputTip);

	/* 
		数据运算。
		RET: 两段运算结果。
	*/
 	ByteArrayPair deriveKeyPair(MacAlgorithm target, KeyScheme keyScheme, KeySpec keySpec, byte[] data);

	/* 
		执行密钥操作（以密钥类型作区分）。
		PARAM:	type 密钥类型。
				index 密钥索引。
				keyCipher 密钥数据。
				keyCheckValue 密钥校验值。
				areaLength 区域长度。
		RET: 密钥操作结果。
	*/
	public KeyOperationResult loadKey(KeyType type, int index, byte[] keyCipher, byte[] keyCheckValue, int areaLength, byte[] data);

	/* 
		MAC运算。
		RET: 运算结果。
	*/
	public SecurityResult performMacOperation(KeyType2 type, int index,String name,byte[] strInput, byte[] iv,byte[] check,byte[] length);
 
	/*
		开始键盘密码输入，结果通过回调返回。
		Callback: PinInputEvent
	*/
	void startPinInputAsync(KeySpec keySpec, KeyScheme keyScheme,PinFormat format, String acctNo,int maxLength,byte[] strInputTip, boolean enterflag, String inputTip, long timeout, TimeUnit timeUnit, EventDispatcher inner); 
 
	/*
		对称加密。
	*/
	@Deprecated
	public byte[] encryptDataLegacy(KeySpec keySpec, CryptoOperation operation, byte[] data, byte[] iv);

	/*
		按操作类型进行运算。
	*/
	public byte[] calculate(OperationType operation, int index, int mode, byte[] data, byte[] iv);
	
	/*
		按加密规格加密数据。
	*/
	public byte[] encryptWithCipher(CipherSpec cipherSpec, KeySpec keySpec, byte[] data, byte[] iv);
 
	/* 
		密钥运算。
		PARAM:	category 密钥分类。
				index  密钥索引。
 				keyValue   密钥值。
 				checkValue 校验值。
 				length  长度。
	*/
	public byte[] transferKey(KeyCategory category, int index, byte[] keyValue, byte[] checkValue, int length);
	
	/*
		对称解密。
	*/
	@Deprecated
	public byte[] decryptDataLegacy(KeySpec keySpec, CryptoOperation operation, byte[] data, byte[] iv);
 
	/*
		按加密规格解密数据。
	*/
	public byte[] decryptWithCipher(CipherSpec cipherSpec, KeySpec keySpec,byte[] data, byte[] iv);

	/*
		释放设备。
	*/
	public void close();
}
