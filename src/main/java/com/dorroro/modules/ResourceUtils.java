/*
 * Locates a module resource either as a file on disk, found by ModuleManager.findFile across the
 * given paths, or as an entry in ModuleCache, and copies it into a stream or a byte array. Cache
 * lookups try the given paths in order, the first hit wins, and "base" is the fallback.
 * copyResource and getLastModified prefer a disk file over a cache entry.
 */
package com.dorroro.modules;

import com.dorroro.bundle.Entry;
import com.dorroro.bundle.ModuleCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

public class ResourceUtils {
	
	public static Entry findResource(String modulePath,String path,String ... paths){
		String resPath = path;
		Entry entry = null;
		for( String p : paths ){
			entry =  ModuleCache.findEntry(modulePath,p, resPath);
			if( entry != null ) break;
		}
		// If no listed path holds the entry, the "base" path is tried last. The result is null
		// when that lookup also fails.
		return entry == null ? ModuleCache.findEntry(modulePath, "base", resPath) : entry;
	}
	
	public static void writeResource(Entry resource,OutputStream out) throws IOException {
		ModuleCache.writeEntry(resource, out);
	}

	public static void copyResource(String modulePath,String[] paths,String path,OutputStream out) throws FileNotFoundException, IOException{
		File file = ModuleManager.findFile(modulePath + '/' +path,paths);
		// A file found on disk takes priority; the cache is consulted only when findFile returns
		// null or a file that does not exist.
		if( file != null && file.exists() ) {
			FileUtils.copyFile(file, out);
			return;
		}
		Entry resource = findResource(modulePath, path,paths);
		if( resource == null ){
			// The exception is raised only when neither the disk nor the cache, including the
			// "base" fallback, holds the resource.
			throw new FileNotFoundException("文件不存在");
		}
		ModuleCache.writeEntry(resource, out);
	}
	
	public static byte[] readResource(Entry resource) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			writeResource(resource, out);
			return out.toByteArray();
		} finally {
			out.close();
		}
	}
	
	public static long getLastModified(String  modulePath,String path,String... paths){
		File file = ModuleManager.findFile(modulePath+"/"+path, paths);
		// For a disk file this is the modification time in milliseconds. For a cache entry it is
		// the entry's checksum, and -1 means the resource was not found at all.
		if( file != null && file.exists() && file.isFile() ) return file.lastModified();
		Entry resource =  findResource(modulePath, path, paths);
		if( resource == null)
			return -1;
		return resource.getChecksum();
	}
	
	public static byte[] readBytes(String modulePath,String path,String... paths) throws FileNotFoundException, IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copyResource(modulePath,paths, path, out);
			return out.toByteArray();
		} finally {
			out.close();
		}
	}
}
