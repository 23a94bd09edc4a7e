/*
 * Singleton that picks a deployer for each module source file and writes the result into the
 * modules directory, both for the base version and for each branch directory. Deployers are chosen
 * by ordered, case-insensitive filename patterns, and the first match wins. deployFromDevDir does
 * a full run: it finds every module by its ini file, runs one DeployTask per module on a thread
 * pool and waits for all of them. startWatching registers file listeners that deploy changes as
 * they happen. deployModule and deployFiles synchronize on the manager, so module deployments run
 * one at a time even when submitted in parallel.
 */
package com.dorroro.deploy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.dorroro.fcmd.FcmdDeployer;
import com.dorroro.io.FileMonitor;
import com.dorroro.io.FileUtil;
import com.dorroro.module.AppConfig;
import com.dorroro.modules.ModuleManager;
import com.dorroro.threadpool.ThreadPool;
import com.dorroro.web2.FrameworkFilter;
import com.dorroro.web2.PathConfig;

/**
 * 
 * 模块部署逻辑操作类。
 * 
 * 在开发期间，我们可以随时更改模块文件后，进行实时部署操作。
 * 
 **/
public class DeployManager {
    /**
     * Built eagerly when the class loads, from the application configuration.
     */
    private static DeployManager instance = new DeployManager(AppConfig
            .getInstance());
    Log log = LogFactory.getLog(getClass());
    AppConfig module = null;
    File moduleDir = null;
    private File branchRoot = null;
    /**
     * Module root and branch root as absolute paths with slashes only, so they can be matched
     * against normalised file paths with plain string operations.
     */
    String moduleRootPath = "";
    String branchRootPath = "";
    /**
     * True while deployFromDevDir runs; deployLock is notified once it is false again.
     */
    boolean deploying = false;
    Object deployLock = new Object();
    /**
     * Ordered PatternEntry list, guarded by synchronizing on the list itself.
     */
    private List deployers = new ArrayList();
    /**
     * Known modules. The list is copy-on-write so the file listener can iterate it while
     * deployModule adds to it.
     */
    List modules = new CopyOnWriteArrayList();
    private ThreadPool taskExecutor = new ThreadPool();
    /**
     * Number of DeployTasks finished in the current full deploy; it is updated and read under the
     * task lock of deployFromDevDir.
     */
    int completedCount = 0;

    private DeployManager(AppConfig module) {
        this.module = module;
        moduleDir = new File(PathConfig.getRootPath(), module.getModuleDir());
        branchRoot = new File(PathConfig.getRootPath(), module.getBranchRoot());

        moduleRootPath = moduleDir.getAbsolutePath().replace('\\', '/');
        branchRootPath = branchRoot.getAbsolutePath().replace('\\', '/');

        // Order matters because matching stops at the first hit. The catch-all "*" matches every
        // non-empty name, so any entry appended after it is never reached; registerDeployer
        // inserts at the head instead.
        appendDeployer("*.java", new JavaModuleDeployer())
                .appendDeployer("*.fcmd", new FcmdDeployer())
                .appendDeployer("*.js", new JsCompressDeployer())
                .appendDeployer("*.css", new CssDeployer())
                .appendDeployer("*", new FileDeployer());

        taskExecutor.setCoreSize(30);
        taskExecutor.setMaxSize(1);
        taskExecutor.setPriority(2);
        taskExecutor.setName("Deployer");

        taskExecutor.start();
    }

    public static DeployManager getInstance() {
        return instance;
    }

    /**
     * 向部署器映射列表插入一个配置项。
     * 
     * 部署器映射列表允许根据名称匹配不同的部署器，该列表具有排他性，匹配到一个即视为成功。
     * 
     * @param filter
     *            名称过滤器，支持正则、?、*
     * @param deployer
     *            部署器实例
     */
    private DeployManager insertDeployer(String filter, DeployCallback deployer,
            int index) {
        synchronized (deployers) {
            StringBuilder regex = new StringBuilder();

            regex.append("(?i)^");

            // The (?i) flag makes matching case-insensitive. For example, "*.js"
            // becomes "(?i)^.+\.js$".
            for (char c : filter.toCharArray()) {
                switch (c) {
                case '?':
                    regex.append(".{1}");
                    break;
                // '*' needs at least one character, so "*.js" does not match the bare name ".js".
                // '?' matches exactly one character.
                case '*':
                    regex.append(".+");
                    break;
                case '.':
                    regex.append("\\.");
                    break;
                // Any other character is copied as is, which is why filters may also contain
                // regular expression syntax.
                default:
                    regex.append(c);
                }
            }

            regex.append("$");

            // The key is stored upper-cased; removeDeployer and replaceDeployer compare it
            // case-insensitively.
            deployers.add(index,
                    new PatternEntry(this).withKey(filter.toUpperCase())
                            .withRegex(regex.toString()).withDeployer(deployer));
        }

        return this;
    }

    /**
     * Walks dir depth-first. A directory holding a file named after itself plus .ini, such as
     * shop/shop.ini, becomes a module whose prefix is its path relative to the module root (e.g.
     * admin/users), and it is not searched further. Other directories are descended into, while
     * files and missing paths add nothing.
     */
    private void collectModules(File dir, List modules) {
        if (dir.isFile()) {
            return;
        }
        if (!dir.exists()) {
            return;
        }

        File iniFile = new File(dir, dir.getName() + ".ini");

        if (iniFile.exists() && iniFile.isFile()) {
            modules.add(new DeployTarget(this).setName(dir.getName())
                    .setPathPrefix(relativePath(dir)).setTargetFile(dir)
                    .setFile(iniFile));

            return;
        }

        // 查找所有子目录作为可能的模块位置
        File[] dirs = dir.listFiles(new DirectoryFilter(this));

        // 存在子目录，添加子目录作为模块源
        if (dirs != null) {
            for (File subdir : dirs) {
                collectModules(subdir, modules);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        for (File f : FileUtils.listFiles(new File(
                "E:\\Work\\Example\\SVN\\Project\\branches\\Source\\Project\\WebRoot\\modules"), null,
                false)) {
            System.out.println(f.getName());
        }
    }

    /**
     * Returns the part after the module root and its following slash, so root/admin/users gives
     * admin/users. An empty string means the root does not occur in the path.
     */
    private String relativePath(File file) {
        String path = file.getAbsolutePath().replace('\\', '/');

        if (path.indexOf(moduleRootPath) != -1) {
            return path.substring(moduleRootPath.length() + 1);
        } else {
            return "";
        }
    }

    /**
     * 删除一个部署器映射
     */
    public DeployManager removeDeployer(String filter) {
        synchronized (deployers) {
            for (int i = 0; i < deployers.size(); i++) {
                PatternEntry item = (PatternEntry) deployers.get(i);

                if (filter.equalsIgnoreCase(item.key)) {
                    deployers.remove(i);
                    break;
                }
            }
        }

        return this;
    }

    /**
     * 在映射列表的头部插入一个部署器映射
     * 
     * @param filter
     *            名称过滤器，支持正则、?、*
     * @param deployer
     *            部署器实例
     */
    public DeployManager registerDeployer(String filter, DeployCallback deployer) {
        insertDeployer(filter, deployer, 0);

        return this;
    }

    /**
     * 返回指定文件的部署器实例，供其他调用者使用
     * 
     * @param file
     *            文件
     * 
     * @return 部署回调函数，可能为空。
     */
    public DeployCallback findDeployer(File file) {
        return matchDeployer(file.getName());
    }

    /**
     * Returns the path from the first occurrence of /prefix/ onward; prefix shop and
     * /app/modules/shop/css/a.css give /shop/css/a.css. The result always starts with a slash, and
     * FileDeployer appends it directly to the branch name. If the segment is absent, indexOf gives
     * -1 and substring throws StringIndexOutOfBoundsException.
     */
    public String buildTargetPath(AppConfig module, String prefix,
            String fromBranch, File file) {
        String fullPath = file.getAbsolutePath().replace('\\', '/');

        if (!prefix.startsWith("/")) {
            prefix = "/" + prefix;
        }

        String identifier = prefix.endsWith("/") ? prefix : prefix + "/";

        return fullPath.substring(fullPath.indexOf(identifier));
    }

    /**
     * Deploys one module fully and registers it if it is new. Its source files go to base, and
     * each branch's copy under branchRoot/<branch>/<prefix> goes to that branch. The ini and, when
     * present, the custom ini are copied into modulesDir/base/<prefix>. IO errors become
     * DeployException D-0001, while deployer exceptions propagate and leave the later steps
     * undone.
     */
    public synchronized void deployModule(DeployTarget module) throws DeployException {
        File[] subs = new File(PathConfig.getRootPath(),
                this.module.getBranchRoot()).listFiles(new DirectoryFilter(
                this));

        // listFiles gives null for a missing branch root; an empty array means base only.
        if (subs == null) {
            subs = new File[0];
        }

        List modifiedFiles = new ArrayList();

        try {
            if (!modules.contains(module)) {
                modules.add(module);
            }

            Collection sources = FileUtils.listFiles(module.targetFile,
                    new PathListFilter(this, false, module.getFile(), module
                            .getCustomIni()), new SvnExcludeFilter(this));

            log.info("正在部署模块：" + module.pathPrefix + " 分支 " + "base");
            // Base files come from the module's own directory, with no source branch and "base" as
            // the destination.
            deployFiles(module, "", "base", (File[]) sources
                    .toArray(new File[sources.size()]));

            for (File sub : subs) {
                File branchDir = new File(sub, module.getPathPrefix());

                if (branchDir.exists() && !branchDir.isFile()) {
                    Collection branches = FileUtils.listFiles(branchDir,
                            new PathListFilter(this, false,
                            module.getFile(), module.getCustomIni()),
                            new SvnExcludeFilter(this));

                    // A branch with no files for this module is skipped without a log line.
                    if (branches != null && branches.size() > 0) {
                        log.info("正在部署模块：" + module.pathPrefix + " 分支 "
                                + sub.getName());
                        deployFiles(module, sub.getName(), sub.getName(),
                                (File[]) branches.toArray(new File[branches.size()]));
                    }
                }
            }

            // The ini files are copied only after every base and branch file of the module has
            // been deployed.
            FileHelper.copyFile(module.file,
                    new File(ModuleManager.getInstance().getModulesDir(),
                            "base" + File.separator + module.pathPrefix
                                    + File.separator + module.file.getName()));
            if (module.getCustomIni() != null
                    && module.getCustomIni().exists()&& module.getCustomIni().isFile()) {
                FileHelper
                        .copyFile(
                                module.getCustomIni(),
                                new File(ModuleManager.getInstance()
                                        .getModulesDir(), "base"
                                        + File.separator + module.pathPrefix
                                        + File.separator + module.name
                                        + ".custom.ini"));
            }

            FileMonitor.refreshFileState(module.getFile());
            FileMonitor.refreshFileState(module.getCustomIni());
        } catch (IOException e) {
            throw new DeployException("D-0001", e);
        }
    }

    /**
     * Deploys each file with the first deployer whose pattern matches its name. The prefix and
     * fromBranch arguments reach the deployer as its fromBranch and toBranch, so deployFiles(m,
     * "", "base", f) writes f to base. Each file's FileMonitor state is refreshed even when no
     * deployer matched. An exception from a deployer stops the remaining files.
     */
    public synchronized void deployFiles(DeployTarget module, String prefix,
            String fromBranch, File... files) throws DeployException {
        for (File f : files) {
            String extension = FileUtil.getExtension(f.getName());

            DeployCallback deployer = findDeployer(f);

            if (deployer != null) {
                deployer.deploy(this.module, module.pathPrefix,
                        buildTargetPath(this.module, module.pathPrefix,
                                prefix, f), f, prefix, fromBranch);
            } else {
                log.warn("没有找到可以部署该文件的部署器：" + f.getName());
            }

            FileMonitor.refreshFileState(f);
        }
    }

    /**
     * 启动部署监听
     */
    public DeployManager startWatching() {
        // Changes under the module source tree go to DeployFileListener, and changes under the
        // branch root go to DeployFileVisitor.
        FileMonitor
                .addListener(moduleDir, new DeployFileListener(this), null);
        FileMonitor.addListener(branchRoot, new DeployFileVisitor(this), null);

        return this;
    }

    /**
     * 从开发目录下部署
     */
    public DeployManager deployFromDevDir() throws Exception {

        DeployInterceptor fi = new DeployInterceptor(this);

        try {
            FrameworkFilter.getInstance().addListener(fi);

            // The deploying flag and the three ignored paths last for the whole run; the finally
            // block undoes them even if deployment fails.
            deploying = true;
            log.info("开始从开发目录部署模块，暂停文件监听器");

            FileMonitor.addIgnoredPath(ModuleManager.getInstance()
                    .getModulesDir());
            FileMonitor.addIgnoredPath(moduleDir);
            FileMonitor.addIgnoredPath(branchRoot);

            log.info("查找模块信息");
            // The list and counter are reset before collecting, so the wait below counts this run
            // only.
            modules.clear();
            completedCount = 0;
            collectModules(new File(PathConfig.getRootPath(),
                    module.getModuleDir()), modules);

            final Object taskLock = new Object();

            for (DeployTarget module : (List<DeployTarget>) modules) {
                taskExecutor.execute(new DeployTask(this, taskLock, module));
            }
            // Waits until each submitted task has counted itself. The 500 ms timeout re-checks the
            // count regularly, and an interrupt is printed while waiting continues.
            synchronized (taskLock) {
                while (completedCount < modules.size()) {
                    try {
                        taskLock.wait(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only files directly in the module root, not its subdirectories, are copied to the
            // top of the modules directory.
            Collection files = moduleDir.isDirectory() ? FileUtils.listFiles(moduleDir, null, false) : null;

            if (files != null) {

                for (File f : (Collection<File>) files) {
                    FileHelper.copyFile(f, new File(ModuleManager.getInstance()
                            .getModulesDir(), f.getName()));

                    FileMonitor.refreshFileState(f);
                }
            }

            log.info("模块部署完成");
        } finally {
            // Modules are loaded here only when FileMonitor reports scan mode 0.
            if (FileMonitor.getScanMode() == 0) {
                ModuleManager.getInstance().loadAllModules();
            }

            log.info("开启文件监听器");
            FileMonitor.removeIgnoredPath(ModuleManager.getInstance()
                    .getModulesDir());
            FileMonitor.removeIgnoredPath(moduleDir);
            FileMonitor.removeIgnoredPath(branchRoot);
            deploying = false;

            // Wakes any thread waiting on deployLock for the run to end; deploying is already
            // false by then.
            synchronized (deployLock) {
                deployLock.notifyAll();
            }

            FrameworkFilter.getInstance().removeListener(fi);
        }

        return this;
    }

    /**
     * 替换一个已有的部署器映射
     * 
     * @param pattern
     *            名称过滤器，支持正则、?、*
     * @param deployer
     *            部署器实例
     */
    public DeployManager replaceDeployer(String pattern, DeployCallback deployer) {
        synchronized (deployers) {
            for (int i = 0; i < deployers.size(); i++) {
                PatternEntry item = (PatternEntry) deployers.get(i);

                if (pattern.equalsIgnoreCase(item.key)) {
                    item.deployer = deployer;

                    break;
                }
            }
        }

        return this;
    }

    /**
     * 追加一个部署器映射
     * 
     * @param filter
     *            名称过滤器，支持正则、?、*
     * @param deployer
     *            部署器实例
     */
    public DeployManager appendDeployer(String filter, DeployCallback deployer) {
        insertDeployer(filter, deployer, deployers.size());

        return this;
    }

    /**
     * 返回可以处理该文件类型的部署器
     * 
     * @param name
     *            文件名
     * 
     * @return 可以处理该文件的部署器
     */
    public DeployCallback matchDeployer(String name) {
        // Names are tried in list order and the first hit is returned. Null means nothing matched,
        // which the catch-all "*" rules out for non-empty names unless it has been removed.
        synchronized (deployers) {
            for (PatternEntry item : (List<PatternEntry>) deployers) {
                if (Pattern.matches(item.regex, name.toUpperCase())) {
                    return item.deployer;
                }
            }
        }

        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the Deployer thread pool when the manager is finalized.
        taskExecutor.shutdown();
    }

}
