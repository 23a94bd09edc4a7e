package com.dorroro.template2;

import com.dorroro.rsa.RsaFileCipher;
import com.dorroro.util5.Md5Util;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * MD5不可逆,Rsa可逆
 * <pre>
 * 
 * 关键词 		encrypt
 * 参数 		
 * 				text:需要加密的文本
 * 			 	type:加密算法
 * 					MD5:不可逆的MD5加密方式(默认)
 * 					RSA_PUB:可逆的非对称RSA公钥加密方式
 * 				val：加密时使用的密钥资源(默认为public.bin)
 * 功能描述 		使用MD5或者RSA算法计算对象的HASH值并返回16进制字符串或者密文字符串，
 * 				此函数通常用于脱敏和加密处理字段。可以对敏感数据使用不可逆加密或者可逆解密技术。
 * 
 * 示例
 * 
 * MD5加密
 * 
 * {encrypt(明文,”MD5”,密钥)}
 * {encrypt(明文,”MD5”)}
 * {encrypt(明文)}
 * 
 * RSA加密
 * 
 * {encrypt(明文,”RSA_PUB”,资源)}
 * {encrypt(明文,”RSA_PUB”)}
 * 
 * 对字段deviceName列行加密
 * 
 * <#list DEVINFO as deviceinfo>
 *  	{encrypt(deviceinfo.deviceName)}
 * </#list>
 * </pre>
 */
public class EncryptMethod implements TemplateMethodModel{
	/**
	* {@inheritDoc}
	*/
    public Object exec(List list) throws TemplateModelException {
		// With no arguments the result is an empty string.
		if (list == null||list.size() == 0) {
			return "";
		}
		String text= String.valueOf(list.get(0));
		String type="MD5";
		String val="public.bin";
		if(list.size()>1){
			type=String.valueOf(list.get(1));
		}
		if(list.size()>2){
			val=String.valueOf(list.get(2));
		}
		// The type is matched ignoring case, and MD5 ignores the third argument. An unknown type
		// returns the plain text unchanged; a failed RSA call is printed and thrown.
		if ("MD5".equalsIgnoreCase(type)){
			//MD5单向加密
			return Md5Util.md5Hex(text);
		}else if("RSA_PUB".equalsIgnoreCase(type)){
			//公钥加密
			try{
				return RsaFileCipher.encryptWithPublicKeyResource(text, val);
			}catch(Exception e){
				e.printStackTrace();
				throw new TemplateModelException("RSA加密失败", e);
			}
		}
		return text;
		 
    }

}
