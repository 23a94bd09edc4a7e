/*
 * Deploys a module's script files in minified form using the YUI JavaScript compressor, unless the
 * framework parameter deployer-js-compress turns this off, in which case the parent FileDeployer
 * handles the file. deploy decides whether the target is stale. compress reads the source as UTF-8
 * and writes the minified text to the target. Any failure while compressing falls back to the
 * parent's deploy.
 */
package com.dorroro.deploy;

import com.dorroro.module.AppConfig;
import com.dorroro.modules.ModuleManager;
import com.dorroro.web2.FrameworkConfig;
import com.yahoo.platform.yui.compressor.JavaScriptCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * JS 文件部署者：部署时压缩 js 文件
 */
public class JsCompressDeployer extends FileDeployer{
    private String encoding = "UTF-8";
    private void compress (File source, File target) throws IOException {
        Writer writer = null;
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(source), encoding);
            JavaScriptCompressor compressor = new JavaScriptCompressor(reader, new QuietErrorReporter(this));
            // a module's first deploy writes into folders that don't exist yet
            target.getParentFile().mkdirs();
            writer = new OutputStreamWriter(new FileOutputStream(target), encoding);
            // Arguments: no forced line breaks (-1), local names munged, not verbose, redundant
            // semicolons dropped, optimizations disabled.
            compressor.compress(writer, -1, true, false, false, true);
        }
        finally {
            if(reader != null)
                reader.close();
            if(writer != null)
                writer.close();
            // Runs in finally, so the target takes the source's timestamp even if compression
            // threw; deploy compares this timestamp to spot stale targets.
            target.setLastModified(source.lastModified());
        }
    }

    /**
     * 测试用的 main 方法
     * @param  args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        (new JsCompressDeployer()).compress(new File("E:\\Work\\Example\\SVN\\Project\\Source\\Web\\WebRoot\\modules\\demo\\script\\src\\ajax\\demo.ajax.js"), new File("D:/jquery.tabs.min.js"));
    }

    /**
     * 核心方法
     * @param  file
     * @throws DeployException
     */
    @Override
    public void deploy(AppConfig appConfig, String moduleName, String subName, File file, String branchRootPath, String moduleRoot) throws DeployException {
        // A missing setting defaults to true; any other value, compared case-insensitively, turns
        // compression off.
        String compressSetting = FrameworkConfig.getInstance().getParamOrDefault("deployer-js-compress", "true");
        if(!"true".equalsIgnoreCase(compressSetting)) {
            super.deploy(appConfig, moduleName, subName, file, branchRootPath, moduleRoot);
            return;
        }
        // subName gets a leading separator if it lacks one, so moduleRoot r and shop/a.js give
        // r/shop/a.js under the modules folder.
        File target = new File(ModuleManager.getInstance().getModulesDir(), (new StringBuilder(String.valueOf(moduleRoot))).append(subName.startsWith(File.separator) ? subName : (new StringBuilder(String.valueOf(File.separator))).append(subName).toString()).toString());
        // Recompresses when the target is missing, not a regular file, or differs from the source
        // in length or timestamp.
        if(!target.exists() || !target.isFile() || target.length() != file.length() || target.lastModified() != file.lastModified())
            try {
                FileHelper.makeWritable(target);
                compress(file, target);
            }
            catch(Exception e) {
                // Any exception, such as a script error raised through QuietErrorReporter, falls
                // back to the parent deploy.
                log.warn((new StringBuilder("压缩 [")).append(subName).append("] 失败，忽略压缩").toString());
                super.deploy(appConfig, moduleName, subName, file, branchRootPath, moduleRoot);
            }
    }
}
