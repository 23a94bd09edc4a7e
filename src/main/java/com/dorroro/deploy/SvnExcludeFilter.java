/*
 * Filter that accepts every file and rejects folders named .svn. The name-based overload rejects
 * any entry named .svn, whether file or folder.
 */
package com.dorroro.deploy;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * 文件筛选器：
 * 将会排除 SVN 文件夹
 */
class SvnExcludeFilter implements IOFileFilter{
	/**
	 * 构造方法
	 * @param  deployer
	 */
	SvnExcludeFilter(DeployManager deployer){
		this.deployer = deployer;
	}
	final DeployManager deployer;
	public boolean accept(File file) {
	    if(file.isFile())
	        return true;
	    else
	        return !".svn".equals(file.getName());
	}

	public boolean accept(File dir, String name) {
	    return !".svn".equals(name);
	}

}
