package com.dorroro.pinpad;

import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.DataCallback;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.EncodingUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.KeyDerivation;
import com.dorroro.emv.KeyManager;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class KeyLoader extends BaseBridge {
	private static final int MAX_INDEX = 1000;
	// 允许的密钥类型，在静态初始化块中赋值
	private static final int[] KEY_TYPES;

	// DataCallback是一个自定义的回调函数
	DataCallback callback = null;
	private PedCardGateway cipher = new PedCardGateway();
	PosSecurityManager securityManager = PosSecurityManager.getDefault();
	KeyLoaderSupport support = new KeyLoaderSupport(this);

	@JavascriptInterface
	public String decryptByArea(int area, int mkid, int keyType, String data)
			throws Exception {
		checkNotNull(data, "data");
		checkMin(area, "area", 1);
		checkMax(area, "area", 60);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", 1000);
		boolean checkOwner = checkKeyOwner(area, mkid, keyType);
		if (!checkOwner) {
			Logger2.error(getClass(), "用户非法，请添加owner列表");
			throw new Exception(LanguageUtils
					.getInstance()
					.localize("用户非法，请添加owner列表",
							"User is illegal, please add owner list"));
		}
		byte[] plain = new byte[data.length() / 2 + data.length() % 2];
		byte[] bcdData = HexUtil.hexToBytes(data, data.length());
		Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :"
				+ HexUtil.bytesToHex(bcdData, bcdData.length));

		byte[] output = new byte[bcdData.length];
		switch (keyType) {
		case 2: {
			boolean isLoad = loadTek(area, mkid);
			if (isLoad == false) {
				throw new Exception(LanguageUtils.getInstance()
						.localize("载入tek失败", "Failed to load tek"));
			}
			break;
		}
		case 3: {
			boolean isLoad = loadTak(area, mkid);
			if (isLoad == false) {
				throw new Exception(LanguageUtils.getInstance()
						.localize("载入tak失败", "Failed to load tak"));
			}
			break;
		}
		case 1:
			throw new Exception(
					LanguageUtils.getInstance().localize(
							"KeyType.PIN_KEY不能用于解密",
							"KeyType.PIN_KEY cannot be used for decryption"));

		default:
			throw new Exception(LanguageUtils.getInstance().localize(
					"keyType不存在", "KeyType does not exist"));
		}
		cipher.calDes(63, bcdData.length, bcdData, output, 0);

		Logger2.info(getClass(), "解密后的数据:" + new String(output));
		Logger2.info(getClass(), HexUtil.bytesToHex(output, output.length));
		return HexUtil.bytesToHex(output, 0, output.length);
	}
	/**
	 * 未检测密钥是否经过所属应用的添加
	 */
	@JavascriptInterface
	public String encryptData(int keyType, String data) throws Exception {
		if (data == null) {
			throw new Exception("data不可为null");
		}
		byte[] plain = new byte[data.length() / 2 + data.length() % 2];
		byte[] bcdData = HexUtil.hexToBytes(data, data.length());
		Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :"
				+ HexUtil.bytesToHex(bcdData, bcdData.length));

		byte[] output = new byte[bcdData.length];
		cipher.calDes(keyType, bcdData.length, bcdData, output, 1);

		Logger2.info(getClass(), "加密后的数据:" + HexUtil.bytesToHex(output, output.length));
		return HexUtil.bytesToHex(output, 0, output.length);
	}

	@JavascriptInterface
	public boolean format() throws Exception {
		int ret = cipher.eraseKeys();
		try {
			KeyManager.deleteAllPersistFiles();
		} catch (Exception e) {
		}
		if (ret == 0) {
			Logger2.info(this.getClass(), "format() sucess");
			return true;
		}
		return false;
	}

	/**
	 * 载入主密钥
	 */
	@JavascriptInterface
	public boolean loadMainKeySM4ByArea(int area, int mkid, String key) throws Exception {
		Logger2.info(getClass(), "loadMainKeySM4ByArea");
		checkMin(area, "area", 1);
		checkMax(area, "area", 60);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", 1000);
		checkEquals(key.length(),"key.length()",32);
		byte[] bufIn = HexUtil.hexToBytes(key, key.length());

		Logger2.info(getClass(), "AIDL主密钥索引为:" + mkid);

		boolean isWriten = writeKey(0, 0, 2, 62, bufIn.length, bufIn, 0,
				new byte[5]);
		if (isWriten) {
			try {
				securityManager.SysSetWriteKeyResult(0);
			} catch (Exception e) {

			}
			int keyId = getKeyId(area, 2, mkid);
			return KeyManager.saveKey(keyId, 2, key);
		}
		return false;
	}

	@JavascriptInterface
	public boolean loadWorkKey(int area, int mkid, String keyValue, String keyCheckValue)
			throws Exception {
		Logger2.info(getClass(), "loadWorkKey");
		checkNotNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LanguageUtils.getInstance().localize("keyValue长度不能被2整除",
							"The length of keyValue cannot be divisible by 2"));
		}
		checkMin(area, "area", 1);
		checkMax(area, "area", 60);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", 1000);
		boolean isLoad = loadMainKeyForMac(area, mkid);
		if (isLoad) {
			// 载入工作密钥
			if (keyCheckValue != null) {
				byte[] bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
				byte[] bufchk = HexUtil.hexToBytes(keyCheckValue,
						keyCheckValue.length());

				boolean isSuc = writeKey(2, 62, 4, 62,
						bufIn.length, bufIn, 1,
						bufchk);

				if (!isSuc) {
					return false;
				}
			} else {
				byte[] bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
				boolean isSuc = writeKey(2, 62, 4, 62,
						bufIn.length, bufIn, 0,
						new byte[5]);
				if (!isSuc) {
					return false;
				}
			}

			// 写入持久化文件
			addKeyOwner(area, mkid, 4, ConfigManager.getInstance().appConfig.packageName);
			int keyId = getKeyId(area, 4, mkid);
			return KeyManager.saveKey(keyId, 4, keyValue);
		}
		return false;
	}
	
	@JavascriptInterface
	public boolean loadEncKey(int keyType, String keyValue, String keyCheckValue)
			throws Exception {
		Logger2.info(getClass(), "loadEncKey");
		checkAccess();

		if (keyValue == null) {
			throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
		}

		if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
		}

		byte[] bufIn;
		byte[] bufchk;
		if (keyCheckValue != null) {
			bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
			bufchk = HexUtil.hexToBytes(keyCheckValue, keyCheckValue.length());
		} else {
			bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
			bufchk = null;
		}
		boolean isSuc = loadEncKeyBytes(keyType, bufIn, bufchk);
		return isSuc;
	}

	@JavascriptInterface
	public boolean loadMacKeyBytes(int keyType, byte[] keyValue, byte[] keyCheckValue)
			throws Exception {
		Logger2.info(getClass(), "loadMacKeyBytes");
		checkAccess();
		checkNotNull(keyValue, "keyValue");
		// 载入工作密钥

		int ret;
		byte[] bufchk = new byte[5];
		if (keyCheckValue != null) {
			bufchk[0] = 4; // KCV长度
			System.arraycopy(keyCheckValue, 0, bufchk, 1, 4);
			Logger2.info(getClass(),
					"loadWorkKey[bufIn]:"
							+ HexUtil.bytesToHex(keyValue, keyValue.length));
			Logger2.info(getClass(), "loadWorkKey[bufchk]:"
					+ HexUtil.bytesToHex(bufchk, bufchk.length));
			ret = cipher.writeTakMaskedChecked2(keyType,
					mapKeyIndex(4, keyType), keyValue,
					keyValue.length, bufchk);
		} else {
			Logger2.info(getClass(),
					"loadWorkKey[bufIn]:"
							+ HexUtil.bytesToHex(keyValue, keyValue.length));
			bufchk = null;
			ret = cipher.writeTakMaskedChecked2(keyType,
					mapKeyIndex(4, keyType), keyValue,
					keyValue.length, bufchk);
		}

		Logger2.info(getClass(), "loadWorkKey[iRet]:" + ret);
		if (ret == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 直接载入明文主密钥
	 */
	@JavascriptInterface
	public boolean loadMainKey(String key) throws Exception {
		Logger2.info(getClass(), "loadMainKey");
		checkAccess();
		if (key == null) {
			throw new Exception(LanguageUtils.getInstance().localize("key不能为null", "The key cannot be null"));
		}

		byte[] plain = new byte[key.length() / 2 + key.length() % 2];
		byte[] datain = HexUtil.hexToBytes(key, key.length());

		int ret = cipher.writeTmk(datain, 1, datain.length);
		if (ret != 0) {
			Logger2.info(getClass(), "载入主密钥失败");
			try {
				securityManager.SysSetWriteKeyResult(2);
			} catch (Exception e) {

			}
			return false;
		}
		
		try {
			securityManager.SysSetWriteKeyResult(0);
		} catch (Exception e) {
			
		}

		return true;
	}

	@JavascriptInterface
	public boolean loadMainKeyWithKcv(String key, String kcv) throws Exception {
		Logger2.info(getClass(), "loadMainKeyWithKcv: key = " + key + " kcv = " + kcv);
		checkAccess();
		if (key == null) {
			throw new Exception(LanguageUtils.getInstance().localize("key不可为null", "Key cannot be null"));
		}
		// 第一步，使用protect 密钥对主密钥进行解密
		String resultMainKey = decryptWithKeyType(4, key);
		if (kcv != null) {
			byte[] plain = new byte[resultMainKey.length() / 2 + resultMainKey.length() % 2];
			byte[] datain = HexUtil.hexToBytes(resultMainKey, resultMainKey.length());

			// 将明文主密钥写入tmp密钥，用以计算kcv并与传入的kcv进行比较
			cipher.writeTdkType12(datain, datain.length);
			Logger2.info(getClass(), "将主密钥明文写入tmp密钥" );
			// 明文主密钥的kcv
			String tmpKcvValue = encryptByKeyType(5, "0000000000000000");
			Logger2.info(getClass(), "tmp密钥计算kcv为 = " + tmpKcvValue );
			if(tmpKcvValue.startsWith(kcv)){
				Logger2.info(getClass(), "kcv比对正确" );
				return loadMainKey(resultMainKey);
			}else{
				Logger2.info(getClass(), "kcv比对错误" );
				return false;
			}


		}
		Logger2.info(getClass(), "kcv 为null,直接写入主密钥" );
		return loadMainKey(resultMainKey);
	}

	@JavascriptInterface
	public PosByteArray sm2Decrypt(byte[] key, byte[] data) {
		PosByteArray out = new PosByteArray();
		int ret = -1;
		try {
			ret = securityManager.GmSM2Decrypt(key, data, out);
		} catch (Exception e) {
			Logger2.error(getClass(), "GM_SM2_Decrypt接口不支持或不存在，请确认设备是否有国密芯片");
			return null;
		}
		if (ret != 0)
			return null;

		return out;
	}

	@JavascriptInterface
	public String decryptData(int keyType, String data) throws Exception {
		checkAccess();
		if (data == null) {
			throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
		}
		byte[] plain = new byte[data.length() / 2 + data.length() % 2];
		byte[] bcdData = HexUtil.hexToBytes(data, data.length());
		Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :"
				+ HexUtil.bytesToHex(bcdData, bcdData.length));

		byte[] output = new byte[bcdData.length];
		cipher.calDes(keyType, bcdData.length, bcdData, output, 0);

		Logger2.info(getClass(), "解密后的数据:" + new String(output));
		Logger2.info(getClass(), HexUtil.bytesToHex(output, output.length));
		return HexUtil.bytesToHex(output, 0, output.length);
	}


	public String getEncryptedUniqueCode(String data, String uniqueCode) throws Exception {
		if (data == null || uniqueCode == null) {
			Logger2.error(getClass(), "getEncryptedUniqueCode数据不对");
			throw new Exception(
					LanguageUtils
							.getInstance()
							.localize("getEncryptedUniqueCode数据不对",
									"getEncryptedUniqueCode data is not correct"));
		}

		if (loadSnKey() == false) {
			throw new Exception(LanguageUtils.getInstance()
					.localize("载入sn密钥出错", "Load the sn key error"));
		}
		
		String strSN = EncodingUtil.encode(data);
		byte[] mac;
		try {
			mac = calculateMac(strSN + uniqueCode);
			Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.bytesToHex(mac, mac.length));
			return new String(mac);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	@JavascriptInterface
	public void cancelPinBlock() {
		securityManager.PedCancelPinBlock();
	}

	@JavascriptInterface
	public boolean addKeyOwner(int area, int mkid, int keyType, String ownerPackName)
			throws Exception {
		checkNotNull(ownerPackName, "ownerPackName");
		checkMin(area, "area", 1);
		checkMax(area, "area", 60);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", 1000);
		checkOneOf(keyType, "keyType", KEY_TYPES);
		List<String> owners = KeyManager.getOwners(getKeyId(area, keyType, mkid), keyType);
		if (owners != null) {
			if (!owners.contains(ownerPackName)) {
				owners.add(ownerPackName);
			}
		} else {
			owners = new ArrayList<>();
			owners.add(ownerPackName);
		}
		return KeyManager.saveOwners(getKeyId(area, keyType, mkid), keyType, owners);
	}

	/**
	 * 更新主密钥
	 * 
	 * @param newKeyCipher 新的主密钥
	 */
	@JavascriptInterface
	public boolean updateMainKeyByArea(int area, int mkid, String newKeyCipher)
			throws Exception {
		Logger2.info(getClass(), "UpdateMainKeyByArea");
		checkNotNull(newKeyCipher, "key");
		int keyId = getKeyId(area, 2, mkid);
		String oldKeyPlain = KeyManager.readKey(keyId, 2);

		if (oldKeyPlain == null) {
			throw new Exception(LanguageUtils.getInstance().localize("主密钥未载入,无法update,第一次写入明文请使用loadMainKeyByArea接口",
					"The main key is unloaded, unable to update, and the first time it is written in clear, please use the loadMainKeyByArea interface"));
		}

		Logger2.info(getClass(), "待更新key为  " + newKeyCipher);
		if (oldKeyPlain.startsWith("havetlk")) {
			throw new Exception(
					LanguageUtils.getInstance().localize(
							"此接口无法支持存在顶层TLK情况下的TMK更新",
							"This interface cannot support TMK updates with top-level TLK"));
		}
		String decryWorkKey = KeyDerivation.desDecrypt(newKeyCipher, oldKeyPlain,
				1);
		return loadMainKeyByArea(area, mkid, decryWorkKey);
	}

	@JavascriptInterface
	public boolean loadPinKeyByArea(int area, int mkid, String keyValue, String keyCheckValue)
			throws Exception {

		Logger2.info(getClass(), "loadPinKeyByArea");
		if (area == 0) { // area为0时直接走老接口
			return loadPinKey(mkid, keyValue, keyCheckValue);
		}

		checkNotNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LanguageUtils.getInstance().localize("keyValue长度不能被2整除",
							"The length of keyValue cannot be divisible by 2"));
		}
		checkMin(area, "area", 1);
		checkMax(area, "area", 60);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", 1000);
		boolean isLoad = loadMainKeyForPin(area, mkid);
		if (isLoad) {
			// 载入工作密钥
			if (keyCheckValue != null) {

				byte[] bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
				byte[] bufchk = HexUtil.hexToBytes(keyCheckValue,
						keyCheckValue.length());

				boolean isSuc = writePinKey(2,
						62, 3,
						62, bufIn.length, bufIn,
						1, bufchk);
				if (isSuc == false) {
					return false;
				}

			} else {

				byte[] bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
				boolean isSuc = writePinKey(2,
						62, 3,
						62, bufIn.length, bufIn,
						0, new byte[5]);
				if (isSuc == false) {
					return false;
				}

			}

			// 写入持久化文件
			addKeyOwner(area, mkid, 3, ConfigManager.getInstance().appConfig.packageName);
			int keyId = getKeyId(area, 3, mkid);
			return KeyManager.saveKey(keyId, 3, keyValue);
		}
		return false;
	}

}
