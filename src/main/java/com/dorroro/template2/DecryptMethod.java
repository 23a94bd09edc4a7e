package com.dorroro.template2;

import com.dorroro.rsa.RsaFileCipher;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * RSA非对称解密接口
 * <pre>
 * 
 * 关键词 		decrypt
 * 参数 		
 * 				text:需要解密的文本
 * 			 	type :解密算法(默认为RSA_PRI)
 * 				val ：解密时使用的密钥资源(默认为private.bin)
 * 功能描述 	对RsaFileCipher中的rsa算法进行解密
 * 
 * 示例
 * 
 * RSA解密
 * 
 * {decrypt(密文,”RSA_PRI”,密钥资源)}
 * 
 * 对字段deviceName列行解密
 * 
 * <#list DEVINFO as deviceinfo>
 *  	{decrypt(deviceinfo.deviceName,"RSA_PRI","private.bin")}
 * </#list>
 * 
 * </pre>
 */
public class DecryptMethod implements TemplateMethodModel{
	/**
	* {@inheritDoc}
	*/
    public Object exec(List list) throws TemplateModelException {
		// With no arguments the result is an empty string, not an error.
		if (list == null||list.size() == 0) {
			return "";
		}
		// String.valueOf turns a null argument into the text "null".
		String text= String.valueOf(list.get(0));
		String type="RSA_PRI";
		String val="private.bin";
		if (list.size()>1){
			type=String.valueOf(list.get(1));
			}
		if (list.size()>2){
			val=String.valueOf(list.get(2));
		}
		
		// The type is matched ignoring case, so only RSA_PRI decrypts. Any other type, or a failed
		// decryption, returns the input text unchanged. The error is printed, not thrown.
		if ("RSA_PRI".equalsIgnoreCase(type)){
			//私钥解密
			try{
				return RsaFileCipher.decryptWithPrivateKeyResource(text, val);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return text;
		 
    }
}
