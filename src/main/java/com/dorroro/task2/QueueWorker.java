/*
 * Background loop that drains the two file queues in TaskScheduler.queues and deploys their files
 * through ModuleLoader. Each pass first deploys main-module files and adds them to their
 * registered Module. It then merges each extension file with the registered main file of the same
 * inner path, or deploys it alone. Because of this order, an extension can find a main file
 * registered in the same pass. stop sets a volatile flag that the worker thread reads.
 */
package com.dorroro.task2;

import com.dorroro.moduleframework.ModuleConfig;
import com.dorroro.modules2.Module;
import com.dorroro.modules2.ModuleFile;
import com.dorroro.moduleloader.ModuleLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueueWorker implements Runnable{
    private Log log = LogFactory.getLog(getClass());
    private volatile Boolean stopRequested = false;
    

    /**
     * 处理扩展模块
     * @param queue
     */
	private void processExtensions(LinkedList queue) {
        Set    entries = new HashSet();
        ModuleFile entry;
        // Draining empties the queue at once. Entries whose file is no longer a regular file are
        // dropped, and the set removes repeats of the same file.
        while((entry = (ModuleFile)queue.poll()) != null) {
            if(entry.getFile().isFile()) 
            {
                entries.add(entry);
            }
        } 
        if(entries.size() > 0) {
			for(Iterator entryIterator = entries.iterator(); entryIterator.hasNext(); ) {
                ModuleFile mainEntry = (ModuleFile)entryIterator.next();
                ModuleFile newEntry = null;
                if(ModuleConfig.moduleRegistry.get(mainEntry.getModuleName()) != null) {
                    newEntry = ((Module)ModuleConfig.moduleRegistry.get(mainEntry.getModuleName())).getFileEntry(mainEntry.getInnerPath());
				}
                log.debug((new StringBuilder("处理扩展模块[")).append(mainEntry.getModuleName()).append("]中[").append(mainEntry.getInnerPath()).append("]").append("文件").toString());
                // Example: an extension entry for module foo with inner path /web/a.jsp is merged
                // when foo's registered index holds /web/a.jsp. It is deployed as is when the
                // index lacks that path or foo is not registered.
                if(newEntry == null)
                {
					ModuleLoader.deployFile(mainEntry);
                } else {
                	ModuleLoader.mergeModuleFile(newEntry, mainEntry);
                }
            }
        }
    }
    /**
     * 处理主模块
     * @param queue
     */
	private void processMainModules(LinkedList queue) {
		ModuleFile mainEntry;
		Set moduleEntries = new HashSet();
        while((mainEntry = (ModuleFile)queue.poll()) != null) {
            if(mainEntry.getFile().isFile()) 
            {
            	moduleEntries.add(mainEntry);
            }
        } 
        if(moduleEntries.size() > 0) {
			for(Iterator iterator = moduleEntries.iterator(); iterator.hasNext(); ) {
                mainEntry = (ModuleFile)iterator.next();
                log.debug((new StringBuilder("处理主模块[")).append(mainEntry.getModuleName()).append("]中的").append("[").append(mainEntry.getInnerPath()).append("]").append("文件").toString());
				// After deployment the entry replaces any registered file with the same inner
				// path, which is the entry processExtensions looks up.
				ModuleLoader.deployFile(mainEntry);
                ((Module) ModuleConfig.moduleRegistry.get(mainEntry.getModuleName())).addFile(mainEntry);
            }
        }
    }


	/**
	 * 停止Queue组件监听文件
	 */
    public void stop()
    {
        stopRequested = Boolean.valueOf(true);
    }

    public void run() {
        LinkedList mainQueue,extensionQueue; //1-主模块队列（1），2-扩展模块队列（2）
        while(true) {
    	    try {
                // Loops while the queue map exists and returns when it becomes null or stop is
                // called. An interrupt ends the worker; any other exception is printed and the
                // outer loop starts again.
                while(TaskScheduler.queues != null){
                    mainQueue = (LinkedList)TaskScheduler.queues.get(TaskScheduler.MAIN_QUEUE);
                    extensionQueue = (LinkedList)TaskScheduler.queues.get(TaskScheduler.EXTENSION_QUEUE);
                    // With both queues empty the worker sleeps two seconds per pass, so a stop
                    // request can take up to that long to take effect.
                    if(mainQueue.size() == 0 && extensionQueue.size() == 0) //全部为空等待 
                        Thread.sleep(2000L);
                    // A stop request ends the worker before it takes more files.
                    if(stopRequested.booleanValue()) {
                        return;
                    }
                    processMainModules(mainQueue);
                    processExtensions(extensionQueue);
                }
                return;
		    } catch (InterruptedException e) {
			    Thread.currentThread().interrupt();
			    return;
		    } catch (Exception e) {
			    e.printStackTrace();
		    }
        }
    }
}
