/*
 * Change listener that maps a changed file under the branch root to its module and deploy target,
 * then hands it to DeployManager.deployFiles. The first path segment is the module name. The rest
 * must start with some target's pathPrefix plus a slash, and the first match in modules order
 * wins.
 */
package com.dorroro.deploy;

import com.dorroro.io.FileChangeListener;
import com.dorroro.io.FileMonitor;

import java.io.File;
import java.util.List;

/**
 * 文件异动检测器：
 * 如果有异动文件发生，则会触发 onChange()，将文件部署到所属的模块
 */
class DeployFileVisitor implements FileChangeListener {
	/**
	 * 构造方法
	 * @param  deployer
	 */
	DeployFileVisitor(DeployManager  deployer){
		 this.deployer =  deployer;
	}

	final DeployManager deployer;

	@Override
	public void onChange(File item) {
		try {
			// item 为修改后的文件
			String path = item.getAbsolutePath().replace('\\', '/').substring(deployer.branchRootPath.length() + 1);
			int index = path.indexOf('/');
			// Files directly in the branch root belong to no module and are skipped.
			if (index == -1) {
				return;
			}
			//path 为 path 文件相对于 branchRootPath 的相对路径，一般的 item 为模块的子文件或子文件夹，所以 path 一般为 modulename/file
			String moduleName = path.substring(0, index);
			path = path.substring(index + 1);
			//取出所有需要部署的模块结构
			boolean targetFound = false;
			DeployTarget target = null;
			for(DeployTarget dt  : (List<DeployTarget>) deployer.modules){
				String tempPath = dt.pathPrefix + "/";
				if(path.startsWith(tempPath)){
					target = dt;
					targetFound = true;
					break;
				}
			}

			if (!targetFound) {
				// An unmatched file gets -1 as its recorded time before the method returns.
				FileMonitor.setLastModified(item.getAbsolutePath(), -1L);// 不在系统规定的目录下，忽略之
				return;
			}

			deployer.log.info("正在部署文件  --->>> " + moduleName + ": " + item.getName());


			deployer.deployFiles(target,moduleName,moduleName, item);

		} catch (DeployException e) {
			deployer.log.error("", e);
		}
	}
}
