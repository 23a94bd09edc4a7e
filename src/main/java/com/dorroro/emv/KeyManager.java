/*
 * Keeps terminal keys and their owner data as named entries in the PED through PosSecurityManager,
 * and also creates and checks a 16-byte protection key entry. Entry names come from keyFileName
 * and ownerFileName, which join the key id to a suffix picked by the key type. The text and list
 * methods convert to and from GBK bytes and then call the byte-level saveKey, saveOwnerKey,
 * loadKey and loadOwnerKey. Key bytes go through protectKey and unprotectKey, which return them
 * unchanged, so the stored bytes equal the caller's bytes. deleteAllPersistFiles and
 * ensureProtectionKey both list the PED entries and use isKeyFile to decide which ones count as
 * key entries.
 */
package com.dorroro.emv;

import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * All members are static, so every caller shares the single security manager and generator held
 * below.
 */
public class KeyManager {
	

	private static final String TLK_FILE =	"TLK.key";
	private static final String TMK_FILE =	"TMK.key";
	private static final String TAK_FILE =	"TAK.key";
	private static final String TPK_FILE =	"TPK.key";
	private static final String TDK_FILE =	"TDK.key";
	private static final String TEK_FILE =	"TEK.key";
	private static final String SNK_FILE =	"SNK.key";
	private static final String ENC_KEY_FILE =	"ENCKEY.key";
	/**
	 * Only createEncKey uses this, to get 16 random bytes for the protection key.
	 */
	private static PedCardGateway generator = new PedCardGateway();
	/**
	 * Obtained once when the class loads; every PED read, write, list and delete in this class
	 * goes through this instance.
	 */
	private static PosSecurityManager security= PosSecurityManager.getDefault();
	/**
	 * 文本形式装载密钥
	 * @param nMKeyID
	 * @param nKeyType
	 * @return
	 * @throws Exception 
	 */
	public static String loadKeyText(int nMKeyID,int nKeyType) throws Exception{
		
		// loadKey returns null when the PED read fails, and that null is passed on unchanged.
		byte []key=loadKey(nMKeyID , nKeyType);
		if (key==null) {
			return null;
		}
		try {
			return new String (key,"GBK");
		} catch (UnsupportedEncodingException e1) {
			
			e1.printStackTrace();
			return null;
		}

	}

	/**
	 * 删除PED中存储的密钥文件
	 * @throws Exception
	 */
	public static void deleteAllPersistFiles() throws Exception {
		EncodingUtil.verifyVersion("2.0.17_20161222");
		Logger2.info(KeyManager.class, "----deleteAllPersistFiles----");
		String[] needDeleteFiles= security.PedListKeyEntry("");
		if (needDeleteFiles!=null) {
			int nLength = needDeleteFiles.length;
			Logger2.info(KeyManager.class, "needDeleteFiles.length"+nLength);
			for ( String file:	needDeleteFiles) {
				Logger2.info(KeyManager.class, "deleteAllPersistFiles["+file+"]");
				// Matching is by substring, so for key id 1 both "1TMK.key" and the owner entry
				// "owner1TMK.key" are deleted, while SNK and ENCKEY entries are kept.
				if(isKeyFile(file)){
					Logger2.info(KeyManager.class, "执行删除");
					security.PedDeleteKeyEntry(file);
				}
			}
		}else{
			Logger2.info(KeyManager.class, "needDeleteFiles为null");
		}
	}

	/**
	 * 文本形式保存密钥
	 * @param nMKeyID
	 * @param nKeyType
	 * @return 
	 * @throws Exception 
	 */
	public static boolean saveKeyText(int nMKeyID,int nKeyType, String sKey) throws Exception{
		// The length is counted in characters, not bytes. GBK never gives fewer bytes than
		// characters, so any string that passes this check also passes saveKey's 16-byte check.
		if (sKey==null || sKey.length()<16 ) {
			Logger2.info(KeyManager.class, "SaveKey[密钥数据异常，为null或者不为8的倍数]");
			return false;
		}
		try {
			byte[]bytes= sKey.getBytes("GBK");
			return saveKey(nMKeyID , nKeyType, bytes);
		} catch (UnsupportedEncodingException e1) {
			
			e1.printStackTrace();
		}
		return false;
	}
  
	/**
	 * 保存Owner列表
	 * @param nMKeyID
	 * @param nKeyType
	 * @param ownerList
	 * @throws Exception
	 */
	public static boolean saveOwnerList(int nMKeyID,int nKeyType, List ownerList) throws Exception{
		if (ownerList==null) {
			Logger2.info(KeyManager.class, "SaveKeyOwner[密钥owner数据异常，为null]");
			return false;
		}
		String data= ownerList.toString();
		Logger2.info(KeyManager.class, "owner列表为 "+data);
		// The list is stored as OwnerListCodec text in GBK, and loadOwnerList decodes that same
		// form.
		byte[]bytes=OwnerListCodec.encodeList(ownerList).getBytes("GBK");
		return saveOwnerKey( nMKeyID, nKeyType, bytes);
	}

	/**
	 * 保存密钥，长度不足16字节时失败
	 */
	public static boolean saveKey(int nMKeyID,int nKeyType, byte[] key) throws Exception {
		EncodingUtil.verifyVersion("2.0.17_20161222");
		Logger2.info(KeyManager.class, "SaveKey>>>>>>>");
		String filename=keyFileName(nMKeyID,nKeyType);
		String str =(key==null)?"SaveKey[key == null]":"SaveKey[key.length] "+key.length;
		Logger2.info(KeyManager.class, str);
		Logger2.info(KeyManager.class, "key ");
		// A key shorter than 16 bytes is refused before any PED write, so an existing entry with
		// the same name is left as it was.
		if (key==null || key.length<16 ) {
			Logger2.info(KeyManager.class, "SaveKey[密钥数据异常，为null或者小于16]");
			return false;
		}
		Logger2.info(KeyManager.class, "SaveKey[准备加密数据]");
		byte[]dataToPersist=protectKey(key);

		// Returns true only when the PED reports 0; any other status becomes false rather than an
		// exception.
		return security.PedSetKeyEntry(filename , dataToPersist)==0;
	}
	/**
	 * 判断传入的名称是否为密钥文件
	 * @param name
	 * @return
	 */
	private static boolean isKeyFile(String name) {
		// Only the six key-type suffixes count. SNK and ENCKEY names never match, so they neither
		// block protection-key creation nor get deleted.
		if (name.contains(TLK_FILE)) {
			return true;
		} 
		if (name.contains(TMK_FILE)) {
			return true;
		} 
		if (name.contains(TAK_FILE)) {
			return true;
		} 
		if (name.contains(TDK_FILE)) {
			return true;
		} 
		if (name.contains(TEK_FILE)) {
			return true;
		} 
		if (name.contains(TPK_FILE)) {
			return true;
		} 
		return false;
	}

	/**
	 * 保存前的密钥处理，当前原样返回
	 * @param key
	 */
	private static byte[] protectKey(byte[] key) throws Exception {

		return key;
	}


	/**
	 * 判断保护密钥是否存在，不存在且没有使用中的密钥文件时生成
	 */
	public static void ensureProtectionKey() throws Exception{
		Logger2.info(KeyManager.class, "createEncFile");
		EncodingUtil.verifyVersion("2.0.17_20161222");
		PosByteArray outPutBuffer=new PosByteArray();
		// An existing entry counts only when it reads back with exactly 16 bytes; an entry of any
		// other length is treated as absent and may be overwritten.
		if (security.PedGetKeyEntry(ENC_KEY_FILE,  outPutBuffer)==0 && outPutBuffer.len==16) {
			Logger2.info(KeyManager.class, "已经存在ENCKEY文件");
			return ;
		}

		boolean bCreate= true;
		String[] allFiles= security.PedListKeyEntry("");
		if (allFiles!=null) {
			int nLength = allFiles.length;
			Logger2.info(KeyManager.class, "allFiles.length"+nLength);
			for ( String file:	allFiles) {
				Logger2.info(KeyManager.class, "deleteAllPersistFiles["+file+"]");
				// A single matching entry is enough to stop creation. The loop still runs to the
				// end, but that only adds more log lines.
				if(isKeyFile(file)){
					Logger2.info(KeyManager.class, "存在使用中的密钥文件,终端在format之前不创建安全保护密钥");
					bCreate=false;
				}
			}
		}
		// With no matching entries, which includes a null listing, a new random protection key is
		// generated and stored.
		if (bCreate) {
			createEncKey();
		}
	}

	/**
	 * 文本形式保存主Owner数据
	 * @param nMKeyID
	 * @param mkFactorB
	 */
	public static boolean saveOwnerText(int nMKeyID,int nKeyType,String mkFactorB)throws Exception{
		if (mkFactorB==null) {
			Logger2.info(KeyManager.class, "SaveKeyOwner[密钥owner数据异常，为null]");
			return false;
		}
		boolean rtn = false;
		try {
			byte[]bytes= mkFactorB.getBytes("GBK");
			rtn = saveOwnerKey( nMKeyID, nKeyType, bytes);
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		return rtn;
	}

	public static boolean saveOwnerKey(int nMKeyID, int nKeyType,byte[] mkFactorB) throws Exception{
		EncodingUtil.verifyVersion("2.0.17_20161222");
		// The entry name is built before the null check, so a bad key type is logged even when the
		// data is then rejected.
		String fileName=ownerFileName(nMKeyID,nKeyType);
		if (mkFactorB==null) {
			Logger2.info(KeyManager.class, "SaveKeyOwner[密钥owner数据异常，为null]");
			return false;
		}
		return security.PedSetKeyEntry(fileName , mkFactorB)==0;
	}

	/**
	 * 读取密钥
	 */
	public static byte[] loadKey(int nMKeyID,int nKeyType) throws Exception {
		EncodingUtil.verifyVersion("2.0.17_20161222");
		String filename=keyFileName(nMKeyID,nKeyType);
		PosByteArray outPutBuffer=new PosByteArray();
		int nRet=security.PedGetKeyEntry(filename,  outPutBuffer);
		Logger2.info(KeyManager.class, "SNK密钥获取成功 "+outPutBuffer.len);
		// The returned array is the raw PosByteArray buffer taken through unprotectKey;
		// outPutBuffer.len is used only for the log.
		if(nRet==0){
			return unprotectKey(outPutBuffer.buffer);
		}else{
			return null;
		}
	}

	private static byte[] unprotectKey(byte[] buffer)throws Exception {
		return buffer;
	}

	/**
	 * 加载Owner列表
	 * @param nMKeyID
	 * @param nKeyType
	 * @return
	 * @throws Exception
	 */
	public static List loadOwnerList(int nMKeyID, int nKeyType) throws Exception {
		
		String data= loadOwnerText( nMKeyID, nKeyType);
		Logger2.info(KeyManager.class, "data列表为 "+data);
		if (data == null) {
			return null;
		}
		// Owner data is read back as GBK text, the form saveOwnerList writes OwnerListCodec's
		// list text in.
		List rtn = OwnerListCodec.decodeList(data);
		return rtn;
	}
	

	/**
	 * 生成保护密钥并载入PED
	 */
	private static void createEncKey() throws Exception {
		
		EncodingUtil.verifyVersion("2.0.17_20161222");
		Logger2.info(KeyManager.class, "createEncKey");
		//生成密钥
		PosByteArray objGetKey=generator.getRandomArray(16);
		Logger2.info(KeyManager.class, "保护密钥成功生成  "+objGetKey.len);
		// Anything other than exactly 16 bytes is treated as a failed generation and ends in an
		// exception, not a false return.
		if (objGetKey!=null && objGetKey.len==16) {
			//载入密钥
			int nRet= security.PedSetKeyEntry(ENC_KEY_FILE, objGetKey.buffer);
			// A PED write error here is raised as a localized exception, so ensureProtectionKey
			// fails too.
			if (nRet!=0) {
				Logger2.info(KeyManager.class, "保护密钥载入失败");
				throw new Exception(LanguageUtils.getInstance().localize("保护密钥载入失败","Failed to protect key load"));
			}else{
				Logger2.info(KeyManager.class, "保护密钥载入成功!!!");
			}
		}else{
			Logger2.info(KeyManager.class, "保护密钥生成失败");
			throw new Exception(LanguageUtils.getInstance().localize("保护密钥生成失败","Failed to protect key generation"));
		}
	}

	/**
	 * 以文本形式读取MK的owner信息
	 * @param nMKeyID
	 * @param nKeyType
	 * @return
	 * @throws Exception 
	 */

	public static String loadOwnerText(int nMKeyID,int nKeyType) throws Exception{

		byte [] keyB =loadOwnerKey(nMKeyID,nKeyType);
		if (keyB==null) {
			return null;
		}
		try {
			return new String(keyB,"GBK");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 读取MK的owner数据
	 * @param nMKeyID
	 * @param nKeyType
	 * @return
	 * @throws Exception 
	 */
	public static byte[] loadOwnerKey(int nMKeyID,int nKeyType) throws Exception{
		EncodingUtil.verifyVersion("2.0.17_20161222");
		String fileName=ownerFileName(nMKeyID,nKeyType);
		PosByteArray outPutBuffer=new PosByteArray ();
		if(security.PedGetKeyEntry(fileName , outPutBuffer)==0){
			return outPutBuffer.buffer;
		}else{
			return null;
		}
	}

	/**
	 * 获得密钥文件名称
	 * @param nMKeyID 密钥ID
	 * @param nKeyType 密钥类型
	 * @return 密钥文件名称
	 */
	public static String keyFileName(int nMKeyID, int nKeyType) {
		// The id comes first and the suffix second, for example id 1 with type 2 gives "1TMK.key"
		// and with type 16 gives "1SNK.key".
		String filename = nMKeyID+"";
		switch (nKeyType) {
		case 1:
			filename += TLK_FILE;
			break;
		case 2:
			filename += TMK_FILE;
			break;
		case 3:
			filename += TPK_FILE;
			break;
		case 4:
			filename += TAK_FILE;
			break;
		case 5:
			filename += TDK_FILE;
			break;
		case 6:
			filename += TEK_FILE;
			break;
		case 16:
			filename += SNK_FILE;
			break;
		// An unknown type still gives a usable name, for example id 3 with type 9 gives "3.key",
		// which isKeyFile does not match.
		default:
			Logger2.info(KeyManager.class, "getFileName[传入异常KeyType]");
			filename +=".key";
			break;
		}
		Logger2.info(KeyManager.class, "getFileName >>>>>"+filename);
		return filename;
	}
	/**
	 * 密钥owner文件名称
	 * @param nMKeyID 密钥ID
	 * @param nKeyType 密钥类型
	 * @return 密钥文件名称
	 */
	public static String ownerFileName(int nMKeyID, int nKeyType) {
		// Same suffix table as keyFileName behind an "owner" prefix, for example id 1 with type 2
		// gives "owner1TMK.key".
		String filename = "owner"+nMKeyID;
		switch (nKeyType) {
		case 1:
			filename += TLK_FILE;
			break;
		case 2:
			filename += TMK_FILE;
			break;
		case 3:
			filename += TPK_FILE;
			break;
		case 4:
			filename += TAK_FILE;
			break;
		case 5:
			filename += TDK_FILE;
			break;
		case 6:
			filename += TEK_FILE;
			break;
		case 16:
			filename += SNK_FILE;
			break;
		default:
			Logger2.info(KeyManager.class, "getOwnerFileName[传入异常KeyType]");
			filename +=".key";
			break;
		}
		Logger2.info(KeyManager.class, "getOwnerFileName >>>>>"+filename);
		return filename;
		
	}
}
