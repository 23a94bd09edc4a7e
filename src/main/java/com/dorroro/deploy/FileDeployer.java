/*
 * Default deployer: copies a source file to modulesDir/<toBranch><targetPath> whenever the target
 * looks out of date.
 */
package com.dorroro.deploy;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.dorroro.module.AppConfig;
import com.dorroro.modules.ModuleManager;
import com.dorroro.web2.PathConfig;

public class FileDeployer implements DeployCallback {
    protected Log log = LogFactory.getLog(getClass());

    /**
     * Maps a file back into the module source tree, as root/moduleDir plus the path from
     * buildTargetPath.
     */
    protected File resolveFile(AppConfig module, String prefix,
            String fromBranch, File file) {
        String targetPath = DeployManager.getInstance().buildTargetPath(module,
                prefix, fromBranch, file);

        return new File(PathConfig.getRootPath(), module.getModuleDir()
                + File.separator + targetPath);
    }

    @Override
    public void deploy(AppConfig module, String prefix, String targetPath,
            File file, String fromBranch, String toBranch)
            throws DeployException {
        try {
            // No separator is added, so targetPath must start with one: "base" plus "/shop/a.png"
            // gives modulesDir/base/shop/a.png.
            File target = new File(ModuleManager.getInstance().getModulesDir(),
                    toBranch + targetPath);

            if (!target.exists() || !target.isFile()
                    || target.length() != file.length()
                    || target.lastModified() != file.lastModified()) {
                FileHelper.copyFile(file, target);
                // Giving the target the source's modification time lets the next call skip a file
                // whose length and time still match.
                target.setLastModified(file.lastModified());
            }
        } catch (IOException e) {
            // Copy failures are logged and not rethrown, so the caller goes on with its next file.
            log.error("部署文件失败：" + file.getAbsolutePath(), e);
        }
    }

}
