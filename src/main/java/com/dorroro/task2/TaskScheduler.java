/*
 * Owns the shared queue map that QueueWorker polls, with a main-module list under key 1 and an
 * extension list under key 2. It also builds ModuleFile entries from module-relative paths and
 * starts the worker thread. Each construction puts fresh empty lists under both keys, replacing
 * the lists stored there before.
 */
package com.dorroro.task2;

import com.dorroro.moduleframework.ModuleConfig;
import com.dorroro.modules2.ModuleFile;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 扩展模块文件合并部署任务调度器
 */
public class TaskScheduler{

    private Log log = LogFactory.getLog(getClass());
    private Map modes;
    private QueueWorker worker;
    private ModuleConfig registry;

    static{
        // The later declaration of queues has no initializer, so this assignment in the static
        // block stands.
        queues = new HashMap();
    }
    //待处理的模块文件队列，按队列类型索引
    public static Map queues;

    public static final int MAIN_QUEUE = 1;
    public static final int EXTENSION_QUEUE = 2;

	/**
	 * 构造
	 */
    public TaskScheduler() throws Exception{
        modes = new HashMap();
        registry = null;
        queues.put(MAIN_QUEUE, new LinkedList());
        queues.put(EXTENSION_QUEUE, new LinkedList());
        registry = ModuleConfig.getInstance();
    }

	/**
	 * Entry模板
	 * @param moduleRootDir 模块根目录
	 * @param resourceFile 文件相对路径
	 * @param flag 队列类型
	 * @return
	 */
    private ModuleFile createFileEntry(String moduleRootDir, String resourceFile, int flag){
        String innerPath = null;
        ModuleFile entry = null;

        try{
            entry = new ModuleFile(new File(moduleRootDir, resourceFile));
            // The module name is the first path segment. Extension entries take the text after the
            // module's version: foo/1.0/web/a.jsp with version 1.0 gives /web/a.jsp. Main entries
            // drop only the first segment: foo/web/a.jsp gives web/a.jsp.
            String moduleName = (String)resourceFile.subSequence(0, resourceFile.indexOf(File.separator));
            if(((Integer)modes.get(Integer.valueOf(flag))).intValue() == EXTENSION_QUEUE)
            {
                //resourceFile - 文件相对路径
                String moduleVersion = ModuleConfig.getInstance().getVersion(moduleName);
                innerPath = resourceFile.substring(resourceFile.indexOf(moduleVersion) + moduleVersion.length());
            }else if(((Integer)modes.get(Integer.valueOf(flag))).intValue() == MAIN_QUEUE) {
            	innerPath = resourceFile.substring(resourceFile.indexOf(File.separator) + 1);
            }
            entry.setModuleName(moduleName);
            entry.setInnerPath(innerPath);

        }catch (Exception exception){
            // Failures are logged and the entry is returned as far as it was built, or null if the
            // ModuleFile itself could not be made.
            log.error(exception.getMessage());
        }
        return entry;
    }
    public static void main(String args[]) throws Exception{
    }
	/**
	 * 启动监听线程
	 * @throws Exception
	 */
    public void start5() throws Exception{
        worker = new QueueWorker();
        Thread queueWorker = new Thread(worker);
        queueWorker.start();
    }
}
