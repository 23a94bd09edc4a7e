/*
 * Exposes classes in a module's java source folder as resources under the scheme "java", acting as
 * its own resolver, resource type and response processor. resolve turns a path into a
 * ReflectContext naming a class and a method. For an error dispatcher, invokeJava calls that
 * method through ReflectInvoker with no arguments and renders the result to the response. For an
 * invoke handler, the separate ReflectActionHandler passes arguments and stores the result
 * instead. The handler's runtime class is passed as the caller, and that is the class AllowClasses
 * and DenyClasses are checked against.
 */
package com.dorroro.invoke2;

import com.dorroro.json.ConfigParser;
import com.dorroro.json.ServerEntry;
import com.dorroro.dispatch.ErrorDispatcher;
import com.dorroro.dispatch.ResponseContext;
import com.dorroro.filter.ActionHandler;
import com.dorroro.invoke.InvokeHandler;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.CoreContext;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceProcessor;
import com.dorroro.resource.ResourceResolver;
import com.dorroro.resource.ResourceType;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.PairHandler;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.web2.SystemContext;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <h4 style="color:red">Java源码反射服务：反射资源在模块的Javaes源码目录，同时提供对反射方法的访问控制</h4>
 * 
 */
public class JavaSourceService implements ResourceProcessor,ResourceResolver,ResourceType{
	
	private Log log = LogFactory.getLog(getClass());
    /**
     * One shared instance, handed out to every InvokeHandler caller.
     */
    private ReflectActionHandler reflectHandler = new ReflectActionHandler();
	public static void main(String[] args) throws Exception {
		JavaSourceService java = new JavaSourceService();
		String name = java.getLocalPath(new ModulePathParser("sys/user~java/Test.test"));
		System.out.println(name);
	}
    
    @Override
    public ResourceHandle resolve(ModulePathParser key) throws ModuleException {
        return this.createContext(key);
    }
    
    @Override
    public ResourceProcessor createProcessor(ActionHandler config) {
        // ErrorDispatcher is tested first, so a handler of both kinds gets the rendering path
        // here; all other handler kinds get null.
        if (config instanceof ErrorDispatcher) {
            return this;
        }else if (config instanceof InvokeHandler){
        	return reflectHandler;
        }else {
            return null;
        }
    }
    
    @Override
    public String getScheme() {
        return "java";
    }
    
    /**
     * 实现{@link ResourceProcessor}处理逻辑
     */
    @Override
    public void process(ResourceHandle file, ActionHandler handler) throws ModuleException {
        // The casts assume the handle came from this class's resolver.
        invokeJava((ReflectContext)file, (ErrorDispatcher)handler);
    }

    public void invokeJava(ReflectContext file, ErrorDispatcher handler) throws ModuleException {
        ResponseContext context = handler.getResponseContext();
        context.disableCache();

        try {
            // No arguments are passed, so only a public zero-argument method of the target class
            // can match.
            Object result = ReflectInvoker.invoke(file,handler.getClass());
            // A null result, as from a void method, writes nothing.
            if (result == null) {
                return;
            }
            
            // A ModulePathParser result acts as an internal redirect: its query pairs are added to
            // the current request, then the target module handles that path with the same
            // dispatcher.
            if(result instanceof ModulePathParser){
            	Module module = ModuleManager.getInstance().findModule(((ModulePathParser)result).getModuleDir());
                ParamRequestWrapper request = SystemContext.getRequestContext();
                String query = ((ModulePathParser)result).getQuery();
                
                if(query!=null && !query.isEmpty()){
                    PairParser.parseInto(query, "&", "=", new PairHandler() {
                        @Override
                        public void handle(String key, String value) {
                            request.addParameter(key, new String[]{value});
                        }
                    });
                }
                module.handle((ModulePathParser)result,handler);
            } else if (result instanceof File) {
                File resultFile = (File)result;
                // A directory or a missing file fails with the file name; otherwise the content
                // type comes from the global mime table, keyed by the lowercased suffix and
                // falling back to an empty string.
                if (resultFile.isDirectory() || !resultFile.exists()) {
                   throw new ModuleException("M-00002",resultFile.getName()); 
                }
                String name = resultFile.getName();
                int pos = name.lastIndexOf(46);
                // A name without that character uses the lookup key "*".
                String suffix = pos != -1 ? name.substring(pos + 1) : "*";
                String minetype = ModuleManager.getInstance().getGlobalConfig().getStringOrDefault("mine", suffix.toLowerCase(), "");
                context.getResponse().setContentType(minetype);
                FileUtils.copyFile(resultFile, context.getResponse().getOutputStream());
            } else {
                // Other results are rendered as text: ServerEntry through ConfigParser, String as
                // is, Integer, Boolean and Long through String.valueOf, Date as yyyy-MM-dd
                // HH:mm:ss, Double through ArrayFormatter, and anything else through
                // ConfigParser.toText.
                String val = "";
                if(result instanceof ServerEntry){
                	val = ConfigParser.entryToText((ServerEntry)result);
                }else if(result instanceof String){
                	val = (String)result;
                }else if(result instanceof Integer){
                	val = String.valueOf(result);
                }else if(result instanceof Boolean){
                	val = String.valueOf(result);
                }else if(result instanceof Long){
                	val = String.valueOf(result);
                }else if(result instanceof Date){
                	val = ArrayFormatter.formatDate((Date)result, "yyyy-MM-dd HH:mm:ss");
                }else if(result instanceof Double){
                	val = ArrayFormatter.formatDouble((Double)result);
                }
                else{
                	val = ConfigParser.toText(result);
                }
                context.writeText(val);
            }
        } catch (IOException e) {
            // Only write failures are wrapped here; errors from the reflective call already arrive
            // as ModuleException from ReflectInvoker.
            throw new ModuleException("M-99999",e);
        }
    }
    
    @Override
    public void configure(Map config) throws ModuleException {
    }
    
    @Override
    public String getDisplayName() {
        return "Java对象";
    }
    
    @Override
    public String getLocalPath(ModulePathParser key) {
    	// Absolute path of the located source file, or null when getFile yields none.
    	File file = getFile(key);
    	return file == null ? null : file.getAbsolutePath();
    }
    
    @Override
    public ResourceResolver getResolver() {
        return this;
    }
    
    @Override
    public File getFile(ModulePathParser key){
    	try {
			ReflectContext file = new ReflectContext(this,key);
			// Example: module directory sys/user with class name Test searches the module's paths
			// for sys/user/java/Test.java.
			return ModuleManager.findFile(key.getModuleDir()+"/java/"+file.getClassName()+".java", CoreContext.getInstance().getPaths(key.getModuleDir()));
		} catch (ModuleException e) {
		    // A failure building the context is logged and reported as no file.
		    log.error("",e);
		}
		return null;
    }
    
    /**
     * Builds a new context on every call; a failure in the constructor propagates as
     * ModuleException.
     */
    public ReflectContext createContext(ModulePathParser path) throws ModuleException {
        return new ReflectContext(this,path);
    }
}
