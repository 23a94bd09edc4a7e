package com.dorroro.fcmd;

import com.dorroro.deploy.DeployException;
import com.dorroro.deploy.FileDeployer;
import com.dorroro.deploy.FileHelper;
import com.dorroro.module.AppConfig;
import com.dorroro.modules.ModuleManager;
import com.dorroro.web2.PathConfig;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Deploys a branch's "NAME.fcmd" file: the branch's NAME is the base version of NAME (from the
 * module development directory) changed by the commands in the .fcmd file, one a line:
 * <ul>
 * <li><code>old=&gt;new</code> - every "old" in the text becomes "new";</li>
 * <li><code>delete</code> - the branch has no NAME;</li>
 * <li>blank lines and lines starting with # are skipped.</li>
 * </ul>
 * A file with no commands gives the base file unchanged.
 */
public class FcmdDeployer extends FileDeployer {
    private static final String SUFFIX = ".fcmd";

    private String encoding = "UTF-8";

    @Override
    public void deploy(AppConfig module, String prefix, String targetPath,
            File file, String fromBranch, String toBranch)
            throws DeployException {
        String path = targetPath.substring(0, targetPath.length() - SUFFIX.length());
        File target = new File(ModuleManager.getInstance().getModulesDir(), toBranch + path);
        File base = new File(new File(PathConfig.getRootPath(), module.getModuleDir()), path);
        try {
            List commands = FileUtils.readLines(file, encoding);
            if (commands.contains("delete")) {
                FileUtils.deleteQuietly(target);
                return;
            }
            if (!base.isFile()) {
                log.warn("基础版本中没有文件：" + base.getAbsolutePath());
                return;
            }
            String text = FileUtils.readFileToString(base, encoding);
            for (Iterator iter = commands.iterator(); iter.hasNext();) {
                String command = (String) iter.next();
                int arrow = command.indexOf("=>");
                if (command.trim().length() == 0 || command.startsWith("#") || arrow < 0) {
                    continue;
                }
                text = text.replace(command.substring(0, arrow), command.substring(arrow + 2));
            }
            FileHelper.makeWritable(target);
            FileUtils.writeStringToFile(target, text, encoding);
        } catch (IOException e) {
            log.error("部署文件失败：" + file.getAbsolutePath(), e);
        }
    }
}
