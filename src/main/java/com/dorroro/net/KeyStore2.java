/*
 * Loads a JSON file of minimum client versions and per-account keys once, when the class
 * initialises. It then answers version checks and key lookups from that static state, holding each
 * key as bytes parsed from its hex text.
 */
package com.dorroro.net;

import com.dorroro.json.ConfigParser;
import com.dorroro.json.ServerEntry;
import com.dorroro.json.ServerList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class KeyStore2 {
	private static ServerEntry versions , keyConfig = new ServerEntry();
	private static Map keys = new HashMap();
	static {
		load();
	}
	
	private static void load() {
		try{
			keyConfig = ConfigParser.parse(FileUtils.readFileToString(new File("encrypt.json"), "UTF-8"));
			versions = keyConfig.getEntry("versions");
			
			ServerList list = keyConfig.getList("keys");
			if(list != null) {
				for(int i=0; i < list.size(); i++){
					ServerEntry item = list.getEntry(i);
					// A repeated account replaces the earlier key.
					keys.put(item.getString("account"), parseHex(item.getString("key")));
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static boolean isVersionAllowed(int id, String version){
		if(version == null) return false;
		// The minimum is looked up under the id as a string, so id 3 reads the entry "3".
		String min = versions.getString("" + id).trim();
		return compareVersions(version.trim(), min) >= 0;
	}
	
	private static int compareVersions(String a, String b){
		// Parts are compared as numbers when both parse as longs and as strings otherwise; a
		// missing part counts as "0", so "1.2" equals "1.2.0" and "1.10" is above "1.9".
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++){
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try{
				long la = Long.parseLong(sa), lb = Long.parseLong(sb);
				c = la < lb ? -1 : (la > lb ? 1 : 0);
			}
			catch(NumberFormatException e){
				c = sa.compareTo(sb);
			}
			if(c != 0) return c;
		}
		return 0;
	}
	
	public static byte[] getKey(String account){
		// Returns null for an unknown account.
		return (byte[])keys.get(account);
	}
	
	private static byte[] parseHex(String key){
		char[] cs = key.toCharArray();
		String token = "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Spaces are skipped and digits are taken in pairs; a lone last digit is parsed on its
		// own, so "0A 1" gives {0x0A, 0x01}.
		for(int i = 0; i < cs.length; i++){
			char c = cs[i];
			if(c == ' ') continue;
			
			token += c;
			if(token.length() == 2 || i == cs.length -1){
				out.write(Integer.parseInt(token, 16));
				token = "";
			}
		}
		return out.toByteArray();
	}
}
