/*
 * Starts the module framework. start first sets up the shared ModuleConfig from the web root and
 * config file, then builds a directory scanner for the modules folder and a module scanner for the
 * extends folder and starts a task scheduler. Finally it scans both folders and hands the two maps
 * to the ModuleLoader of the moduleloader package, which processes the modules.
 */
package com.dorroro.moduleframework;

import java.io.File;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ModuleLoader {

  private Log log = LogFactory.getLog(getClass());

  private ModuleConfig config;

  private com.dorroro.scanner3.DirectoryScanner modulesDir;

  private com.dorroro.scanner3.ModuleScanner extendsDir;

  public static void main(String[] args) throws Exception {
  }

  /**
   *
   * @param webroot  项目根目录，即WebRoot目录
   * @param confFile 模块配置文件module.config.xml 路径
   * @throws Exception
   */
  private ModuleLoader(String webroot, String confFile) throws Exception {

    config = ModuleConfig.init(webroot, confFile);

    modulesDir = new com.dorroro.scanner3.DirectoryScanner(new File(config.getModulesDir()));

    extendsDir = new com.dorroro.scanner3.ModuleScanner(new File(config.getExtendsDir()));

    com.dorroro.task2.TaskScheduler scheduler = new com.dorroro.task2.TaskScheduler();
    scheduler.start5();

  }

  private void loadAll() throws Exception {
    Map moduleMap = this.modulesDir.scan();
    Map extendMap = this.extendsDir.scan();
    new com.dorroro.moduleloader.ModuleLoader(moduleMap, extendMap).processModules();
  }

  private static ModuleLoader instance;

  /**
   * Each call builds a new loader, starts another scheduler and scans again, while ModuleConfig
   * keeps the configuration from its first init.
   */
  public static void start(String webroot, String confFile) throws Exception {
    instance = new ModuleLoader(webroot, confFile);
    instance.loadAll();
  }

}
