/*
 * Callback contract for deploying one file of a module, reporting failure as DeployException.
 */
package com.dorroro.deploy;

import com.dorroro.module.AppConfig;

import java.io.File;

/**
 * 部署回调接口
 */
public interface DeployCallback {
  void deploy(AppConfig config,String moduleName,String subName,File file,String branchRootPath,String moduleRoot) throws DeployException;
}
