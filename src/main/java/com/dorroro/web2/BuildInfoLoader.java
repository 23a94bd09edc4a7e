/*
 * Reads the Build-version and Build-date main attributes from a jar manifest and returns them as a
 * KeyValuePair, with the version as the key and the date as the value. The static block runs
 * readBuildInfo on this class's own jar once, when the class loads, and stores both strings for
 * getVersion and getBuildDate. When the code location or file name does not end in ".jar", for
 * example when classes run from a directory, both readers return the marker "develope" and today's
 * date as yyyyMMdd. On any exception the error is logged and the pair is returned with whatever
 * was set before the failure.
 */
package com.dorroro.web2;

import com.dorroro.logging2.Logger2;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * 读取打包时写入 MANIFEST 的版本信息
 */
public class BuildInfoLoader {
	/**
	 * Assigned only by the static block below and never changed afterwards.
	 */
	private static String version;
	private static String buildDate;
	static{
		// Runs before either getter can be called, so both getters report the jar that contains
		// this class.
		KeyValuePair pair=readBuildInfo(BuildInfoLoader.class);
		version=pair.getKey();
		buildDate=pair.getValue();
	}
	/**
	 * 读取指定类所在 jar 的版本信息
	 * @param clazz
	 * 		当前要读取 jar 文件的基类引用
	 * @return
	 * 		读取的信息，key 所在的值为版本号，value 为构建时间
	 */
	public static KeyValuePair readBuildInfo(Class clazz){
		KeyValuePair info=new KeyValuePair();
		try{
			// A null class falls back to the jar of this class.
			if (clazz==null) clazz=BuildInfoLoader.class;
			ProtectionDomain pd = clazz.getProtectionDomain();
			CodeSource cs = pd.getCodeSource();
			URL jarUrl = cs.getLocation();
			// The suffix test ignores case, so ".../app.JAR" qualifies, while a classes directory
			// goes to the development fallback below.
			if (jarUrl!=null && jarUrl.toString().toLowerCase().endsWith(".jar")){
				InputStream in = jarUrl.openStream();
				try{
					JarInputStream jarStream = new JarInputStream(in);
					Manifest mf = jarStream.getManifest();
					// A missing attribute gives null for that half of the pair. A jar with no
					// manifest leaves mf null, so this line throws, and the catch block logs it
					// and returns an empty pair.
					info.setKey(mf.getMainAttributes().getValue("Build-version"));
					info.setValue(mf.getMainAttributes().getValue("Build-date"));
					jarStream.close();
					return info;
				}finally{
					// Closing the raw stream here also covers the case where reading the manifest
					// throws before jarStream.close is reached.
					in.close();
				}
			}
			info.setKey("develope");
			info.setValue(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
			return info;
		}catch (Exception e){
			Logger2.error("无jar的版本信息",e);
			return info;
		}
	}
	
	/**
	 * Works like readBuildInfo but opens a path on disk, so it can inspect any jar; the ".jar"
	 * test looks only at the name.
	 */
	public static KeyValuePair readJarBuildInfo(String filename){
		KeyValuePair info=new KeyValuePair();
		try{
			if (filename!=null && filename.toString().toLowerCase().endsWith(".jar")){
				InputStream in = new FileInputStream(filename);
				try{
					JarInputStream jarStream = new JarInputStream(in);
					Manifest mf = jarStream.getManifest();
					info.setKey(mf.getMainAttributes().getValue("Build-version"));
					info.setValue(mf.getMainAttributes().getValue("Build-date"));
					jarStream.close();
					return info;
				}finally{
					in.close();
				}
			}
			info.setKey("develope");
			info.setValue(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
			return info;
		}catch (Exception e){
			Logger2.error("无jar的版本信息",e);
			return info;
		}
	}
	
	/**
	 * 获取版本号
	 * @return
	 */
	public static String getVersion(){
		return version;
	}
	/**
	 * 获取发布日期
	 * @return
	 */
	public static String getBuildDate(){
		return buildDate;
	}
	
	
}
