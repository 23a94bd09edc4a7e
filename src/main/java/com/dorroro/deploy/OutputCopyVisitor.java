/*
 * Change listener that copies each changed file straight into the modules folder under its bare
 * name, dropping any subfolder path, so x/y/a.txt becomes modules/a.txt. Any exception is printed
 * and the change is otherwise ignored.
 */
package com.dorroro.deploy;

import com.dorroro.io.FileChangeListener;
import com.dorroro.modules.ModuleManager;

import java.io.File;

/**
 * 文件复制检测器：
 * 对于发生文件修改的文件，直接复制到 modules 文件夹
 */
class OutputCopyVisitor implements FileChangeListener {
	final DeployManager deployer;
	/**
	 * 构造方法
	 * @param  deployer
	 */
	OutputCopyVisitor(DeployManager deployer) {
		this.deployer = deployer;
	}

	@Override
	public void onChange(File item) {
		try {
			//present 为文件修改后，复制到 modules 文件夹后的新文件的路径
			File present = new File(ModuleManager.getInstance().getModulesDir(),item.getName());
			FileHelper.copyFile(item, present);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
