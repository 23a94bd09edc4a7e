/*
 * Lazily created key/value store for session-wide objects.
 */
package com.raldazo.jnlibs.single;

import java.util.HashMap;

public class JnSession {

	protected HashMap<String, Object> map;

	public Object getGlobal(String key){
	
		if(map!=null){
			return map.get(key);
		}else{
			return null;
		}
		
	}
	
	public void setGlobal(String key, Object obj){
		
		if(map==null){
			map = new HashMap<>();
		}
		map.put(key, obj);
		
	}
	
	/**
	 * An empty key is ignored, and so is a call made before anything was stored.
	 */
	public void clearGlobal(String key){
			
		if("".equals(key)||map==null){
			return;
		}
		
		map.remove(key);
		
	}
	
	public void clearGlobalAll(){
		
		if(map==null){
			return;
		}
		map.clear();
		
	}


}
