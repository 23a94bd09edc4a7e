/*
 * Reacts to a changed file under the module source tree. A file directly in the module root is
 * copied to the top of the modules directory. A file inside a known module's prefix is deployed to
 * base; then each branch that holds a matching .fcmd file gets that file deployed as well. A
 * module's own ini file registers and deploys a new module. IO and deploy errors are logged rather
 * than thrown.
 */
package com.dorroro.deploy;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.dorroro.io.FileChangeListener;
import com.dorroro.io.FileMonitor;
import com.dorroro.modules.ModuleManager;
import com.dorroro.web2.PathConfig;

/**
 * 
 * 文件修改监听器，在部署源监视路径下，各模块的基础版本上有文件修改后，实时进行部署操作
 * 
 **/
class DeployFileListener implements FileChangeListener {
    /**
     * Shared manager whose paths, module list, logger and deploy methods this listener uses.
     */
    final DeployManager manager;

    DeployFileListener(DeployManager owner) {
        manager = owner;
    }

    @Override
    public void onChange(File treeFile) {
        try {
            File target = null;

            if (!manager.moduleDir.getAbsolutePath().equals(
                    treeFile.getParentFile().getAbsolutePath())) {

                // Backslashes become slashes so the path lines up with moduleRootPath, which is
                // normalised the same way. The extra character skips the slash after the root, so
                // root/shop/cart.js gives shop/cart.js.
                String name = treeFile.getAbsolutePath().replace('\\', '/')
                        .substring(manager.moduleRootPath.length() + 1);
                DeployTarget module = null;

                // The first module whose prefix plus a slash starts the name wins. The slash keeps
                // prefix shop from matching shop2/x.js.
                for (DeployTarget dt : (List<DeployTarget>) manager.modules) {
                    String prefix = dt.pathPrefix + "/";

                    if (name.startsWith(prefix)) {
                        module = dt;
                        break;
                    }
                }

                if (module != null) {
                    manager.log.info("正在部署文件 --->>> base ：" + treeFile.getName());
                    manager.deployFiles(module, "", "base", treeFile);

                    // Branch directories are the subdirectories of the branch root. A branch is
                    // redeployed only when it holds a file at the same module-relative path with
                    // .fcmd appended, e.g. branchRoot/b1/shop/cart.js.fcmd.
                    File[] subs = new File(PathConfig.getRootPath(),
                            manager.module.getBranchRoot())
                            .listFiles(new DirectoryFilter(manager));

                    if (subs != null) {
                        for (File sub : subs) {
                            File file = new File(sub, manager.buildTargetPath(
                                    manager.module, module.pathPrefix, "",
                                    treeFile) + ".fcmd");

                            if (file.exists() && !file.isDirectory()) {
                                manager.log
                                        .info("由于基础版本的文件发生改变，部署分支 ["
                                                + sub.getName() + "] 中的 ["
                                                + file.getName() + "] 文件 ");
                                manager.deployFiles(module, sub.getName(),
                                        sub.getName(), file);
                            }
                        }
                    }

                    return;
                }

                // A file named after its parent directory plus ".ini" marks a new module. The
                // module is registered and deployed whole to base: its files that arrived before
                // the ini, then the ini.
                if (treeFile.getName().endsWith(".ini")
                        && treeFile.getName().equals(
                                treeFile.getParentFile().getName() + ".ini")) {
                    File f = treeFile;

                    File moduleDir = f.getParentFile();
                    String modulePath = moduleDir.getAbsolutePath().replace('\\', '/')
                            .substring(manager.moduleRootPath.length() + 1);

                    manager.deployModule(new DeployTarget(manager)
                            .setTargetFile(moduleDir).setFile(f)
                            .setPathPrefix(modulePath)
                            .setName(moduleDir.getName()));
                    return;
                } else {
                    // A file outside every known module that is not a module ini is not deployed;
                    // instead, its last-modified entry in FileMonitor is set to -1.
                    FileMonitor.setLastModified(treeFile.getAbsolutePath(),
                            Long.valueOf(-1L));
                    return;
                }

            } else {
                target = new File(ModuleManager.getInstance().getModulesDir(),
                        treeFile.getName());
            }

            FileHelper.copyFile(treeFile, target);
        } catch (IOException e) {
            manager.log.error("", e);
        } catch (DeployException e) {
            manager.log.error("", e);
        }
    }

}
