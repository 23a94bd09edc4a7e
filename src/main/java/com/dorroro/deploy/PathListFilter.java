package com.dorroro.deploy;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * 文件过滤器：files 为给定的文件列表
 * 当判断 file 存在于给定文件之中时，当 include 为 true 时返回 true，即 file 是需要的，反之返回 false；
 * 不存在时返回相反的结果
 */
class PathListFilter implements IOFileFilter {
	/**
	 * 构造方法
	 * @param  deployer
	 */
	PathListFilter(DeployManager deployer,boolean include,File... path){
		 this.deployer =  deployer;
		 this.files = null;
		 this.include = false;
		 this.include = include;
		 // A null list becomes empty, so every file then gets !include.
		 this.files = path == null ? new File[0] : path;
	}
	final DeployManager deployer;
	File files[];
	boolean include;

	public boolean accept(File file) {
	    File targets[] = files;
	    int i = 0;
	    for(int count = targets.length; i < count; i++) {
	        File target = targets[i];
	        // Matching compares absolute path strings, so paths differing by "..", links or case
	        // count as different.
	        if(target.getAbsolutePath().equals(file.getAbsolutePath()))
	            return include;
	    }

	    return !include;
	}

	public boolean accept(File dir, String name) {
	    File file = new File(dir, name);
	    File targets[] = files;
	    int i = 0;
	    for(int count = targets.length; i < count; i++) {
	        File target = targets[i];
	        // Same rule, applied to the named entry inside dir.
	        if(target.getAbsolutePath().equals(file.getAbsolutePath()))
	            return include;
	    }

	    return !include;
	}
}
