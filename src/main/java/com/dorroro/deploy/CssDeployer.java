/*
 * Deploys a CSS file into the modules directory as a YUI-compressed copy, unless the framework
 * parameter deployer-css-compress is set to something other than "true" (compared
 * case-insensitively; the default is "true"). deploy decides whether anything needs writing and
 * compressCss does the reading and minifying. If any step fails, the plain copy inherited from
 * FileDeployer is used instead.
 */
package com.dorroro.deploy;

import com.yahoo.platform.yui.compressor.CssCompressor;
import com.dorroro.module.AppConfig;
import com.dorroro.modules.ModuleManager;
import com.dorroro.web2.FrameworkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class CssDeployer extends FileDeployer {
    /**
     * Encoding used both to read the source stylesheet and to write the compressed one.
     */
    private String charset = "UTF-8";

    @Override
    public void deploy(AppConfig module, String prefix, String targetPath,
            File file, String fromBranch, String toBranch)
            throws DeployException {
        String compType = FrameworkConfig.getInstance().getParamOrDefault(
                "deployer-css-compress", "true");

        if (!"true".equalsIgnoreCase(compType)) {
            super.deploy(module, prefix, targetPath, file, fromBranch, toBranch);
            return;
        }

        // A separator is added when targetPath lacks a leading one. For example, toBranch "base"
        // and "shop/a.css" give modulesDir/base/shop/a.css.
        File outFile = new File(
                ModuleManager.getInstance().getModulesDir(),
                toBranch
                        + (targetPath.startsWith(File.separator) ? targetPath
                                : File.separator + targetPath));
        try {
            boolean overwrite = false;

            // Writing is skipped only when the output already exists as a file whose length and
            // modification time both equal the source's.
            if (!outFile.exists() || !outFile.isFile()
                    || outFile.length() != file.length()
                    || outFile.lastModified() != file.lastModified()) {
                overwrite = true;
            }

            if (!overwrite) {
                return;
            }

            FileHelper.makeWritable(outFile);

            compressCss(file, outFile);
        } catch (Exception e) {
            // Any exception, including one from the compressor, is logged and the file is copied
            // uncompressed, so the deploy still produces output.
            log.warn("压缩 [" + targetPath + "] 失败，忽略压缩");
            super.deploy(module, prefix, targetPath, file, fromBranch, toBranch);
        }
    }

    public void compressCss(File inFile, File outFile) throws IOException {
        Reader cin = null;
        Writer cout = null;
        CssCompressor compressor;

        try {
            cin = new InputStreamReader(new FileInputStream(inFile), charset);
            compressor = new CssCompressor(cin);

            // a module's first deploy writes into folders that don't exist yet
            outFile.getParentFile().mkdirs();
            cout = new OutputStreamWriter(new FileOutputStream(outFile),
                    charset);
            // A line-break position of -1 tells the YUI compressor not to insert line breaks.
            compressor.compress(cout, -1);
        } finally {
            if (cin != null) {
                cin.close();
            }

            if (cout != null) {
                cout.close();
            }

            // This runs even when compression failed. It stamps the output with the source's
            // modification time, which deploy compares on the next call.
            outFile.setLastModified(inFile.lastModified());
        }
    }
}
