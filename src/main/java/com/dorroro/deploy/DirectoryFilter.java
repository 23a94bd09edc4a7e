/*
 * Accepts only entries that are directories, for File.listFiles calls that want subfolders.
 */
package com.dorroro.deploy;

import java.io.File;
import java.io.FileFilter;

/**
 * 辅助类，FileFilter 文件过滤器接口
 * 用于过滤需要的文件
 * 本处为判断是否为文件夹，如果是文件夹则放行
 */
class DirectoryFilter implements FileFilter {
	final DeployManager deployer;
	/**
	 * 构造方法
	 * @param  deployer
	 */
	DirectoryFilter(DeployManager deployer) {
		this.deployer = deployer;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
