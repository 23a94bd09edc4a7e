/*
 * Builds the MAC request, code {26, 4}, answered by MacResponse. Each constructor copies the key
 * index from the KeySpec, and sends the spec's data only when isWithData is true; otherwise it
 * sends an empty key block. Only the BlockType constructor sets the block flag; the others keep
 * the ONLY_BLOCK value 3. Fields are declared out of order, so their index values, 0 to 6, give
 * the sequence.
 */
package com.dorroro.keyops;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.device9.NativeException;
import com.dorroro.message.ConfigAnnotation;
import com.dorroro.message.FieldAnnotation;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.MacAlgorithm;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.serial.KeyCategoryType;

@ConfigAnnotation(command = {26, 4}, response = MacResponse.class) 
public class CipherBlockRequest extends BaseConnection{

	// Default that stays when a constructor takes no KeyScheme, as the (MacAlgorithm, KeySpec,
	// byte[]) one does.
	@FieldAnnotation(name = "密钥类型", index = 1, maxLength = 1, minLength = 1, codec = KeyCategoryType.class)
	private KeyScheme keyType = KeyScheme.MKSK;
	
	// 0, 1, 2 or 3 for a first, next, last or only block; 3 stays unless the BlockType constructor
	// runs.
	@FieldAnnotation(name = "块标志", index = 3, maxLength = 1, minLength = 1, codec = ByteSerializer.class)
	private byte blockFlag = 3;
	
	@FieldAnnotation(name = "加密密钥密文", index = 5, maxLength = 24, codec = ByteArraySerializer.class)
	private byte[] encryptedKey = {1, 2, 3, 4, 5, 6, 7, 8};
	
	@FieldAnnotation(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int keyIndex;
	
	@FieldAnnotation(name = "MAC算法", index = 2, maxLength = 1, minLength = 1, codec = MacAlgorithmConverter.class)
	private MacAlgorithm macAlgorithm;
	
	@FieldAnnotation(name = "MAC数据", index = 4, maxLength = 1024, codec = ByteArraySerializer.class)
	private byte[] macData;
	
	// Set only by the five-argument constructor; the other constructors leave it null.
	@FieldAnnotation(name = "随机数索引", index = 6, maxLength = 2, codec = ByteArraySerializer.class)
	private byte[] randomIndex;
	
	// A null blockType fails at the switch with NullPointerException; no current BlockType
	// constant reaches the default branch.
	public CipherBlockRequest(BlockType blockType, MacAlgorithm macAlgorithm, KeyScheme keyScheme, KeySpec keySpec, byte[] macData){
		byte flag = 0;
		switch (blockType) {
		case FIRST_BLOCK: flag = 0; break;
		case NEXT_BLOCK: flag = 1; break;
		case LAST_BLOCK: flag = 2; break;
		case ONLY_BLOCK: flag = 3; break;
		default:
			throw new NativeException("illegal argument!" + blockType);
		}
		this.blockFlag = flag;
		
		byte[] keyData;
		// Both branches take the same index and differ only in the key bytes: a spec without data
		// sends an empty array, not null.
		if (keySpec.isWithData()){
			this.keyIndex = keySpec.getIndex();
			keyData = keySpec.getData();
		}
		else{
			this.keyIndex = keySpec.getIndex();
			keyData = new byte[0];
		}
		this.encryptedKey = keyData;
		
		this.macAlgorithm = macAlgorithm;
		this.macData = macData;
		this.keyType = keyScheme;
	}
	
	public CipherBlockRequest(MacAlgorithm macAlgorithm, KeySpec keySpec, byte[] macData){
		byte[] keyData;
		if (keySpec.isWithData()){
			this.keyIndex = keySpec.getIndex();
			keyData = keySpec.getData();
		}
		else{
			this.keyIndex = keySpec.getIndex();
			keyData = new byte[0];
		}
		this.encryptedKey = keyData;
		
		this.macAlgorithm = macAlgorithm;
		this.macData = macData;
	}
	
	public CipherBlockRequest(MacAlgorithm macAlgorithm, KeyScheme keyScheme, KeySpec keySpec, byte[] macData){
		byte[] keyData;
		if (keySpec.isWithData()){
			this.keyIndex = keySpec.getIndex();
			keyData = keySpec.getData();
		}
		else{
			this.keyIndex = keySpec.getIndex();
			keyData = new byte[0];
		}
		this.encryptedKey = keyData;
		
		this.macAlgorithm = macAlgorithm;
		this.macData = macData;
		this.keyType = keyScheme;
	}
	
	// Same as the MacAlgorithm/KeyScheme constructor plus randomIndex, which may hold up to two
	// bytes and has no minimum length.
	public CipherBlockRequest(MacAlgorithm macAlgorithm, KeyScheme keyScheme, KeySpec keySpec, byte[] macData, byte []randomIndex){
		byte[] keyData;
		if (keySpec.isWithData()){
			this.keyIndex = keySpec.getIndex();
			keyData = keySpec.getData();
		}
		else{
			this.keyIndex = keySpec.getIndex();
			keyData = new byte[0];
		}
		this.encryptedKey = keyData;
		this.macAlgorithm = macAlgorithm;
		this.macData = macData;
		this.keyType = keyScheme;
		this.randomIndex = randomIndex;
	}
}
