/*
 * Loads a module class, creates a new instance on each call, finds the public method named by a
 * ReflectContext, enforces the caller allow and deny annotations, and invokes the method wrapped
 * by listeners. Listeners come from the method's MethodDependencies and Transactional annotations.
 * Each listener gets onBefore ahead of the call, onAfter once it returns, and onError when a later
 * step throws. Every failure reaches the caller as a ModuleException, and one that already is a
 * ModuleException is passed on as is.
 */
package com.dorroro.invoke2;

import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.util5.ArrayUtils;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.web2.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <h4 style="color:red">反射调用器</h4>
 * <p>用来调节业务反射逻辑，同时加入体验逻辑，目前支持开始结束及异常逻辑 </p>
 * 
 */
public class ReflectInvoker {
    
    public static Object invoke(ReflectContext resource,Class caller,Object... args) throws ModuleException {
        Module loader = resource.getResolver();
        List listeners = new ArrayList();
        Object instance = null;
        Method method = null;
        Class target = null;
        AllowClasses allow = null;
        DenyClasses deny = null;

        AllowClasses methodAllow;
        DenyClasses methodDeny;

        MethodDependencies md;
        Transactional transactional;
        Object result;
        try {
            // Loaded through the module-specific loader for the context's module.
            target = ModuleLoader.getInstance(loader).loadModuleClass(resource.getClassName(), true);
            
            allow = (AllowClasses)target.getAnnotation(AllowClasses.class);
            deny = (DenyClasses)target.getAnnotation(DenyClasses.class);

            // A fresh instance is created on every call through the public no-argument
            // constructor, so the target needs one and keeps no instance state between calls.
            instance = target.newInstance();
            Class[] paramTypes;
            if (args != null && args.length != 0) {
                paramTypes = new Class[args.length];

                for(int i = 0; i < paramTypes.length; ++i) {
                    // Parameter types are the arguments' exact runtime classes, and getMethod
                    // needs an exact match: an Integer argument finds a parameter declared
                    // Integer, but not int or Number, and a null argument finds only Object.
                    paramTypes[i] = args[i] == null ? Object.class : args[i].getClass();
                }

                method = target.getMethod(resource.getMethodName(), paramTypes);
            } else {
                method = target.getMethod(resource.getMethodName());
                // A null paramTypes marks the no-argument case, which later selects the
                // argument-free invoke.
                paramTypes = null;
            }

            methodAllow = method.getAnnotation(AllowClasses.class);
            methodDeny = method.getAnnotation(DenyClasses.class);
            // The checks run as method deny, class deny, method allow, class allow, so a deny
            // always beats an allow: if the class allows only X but the method denies X, caller X
            // is refused at the first check. When both allow lists are present the caller must
            // appear in both. Method-level refusals throw NoSuchMethodException and class-level
            // ones throw ClassNotFoundException; both are wrapped below.
            if(methodDeny!=null && ArrayUtils.indexOf(methodDeny.types(), caller) != -1){
            	throw new NoSuchMethodException("资源禁止通过 ["+caller.getSimpleName()+"] 进行访问");
            }
            else if (deny != null && ArrayUtils.indexOf(deny.types(), caller) != -1) {
                throw new ClassNotFoundException("资源禁止通过 ["+caller.getSimpleName()+"] 进行访问");
            } else if(methodAllow!=null && ArrayUtils.indexOf(methodAllow.types(), caller) == -1) {
                throw new NoSuchMethodException("资源禁止通过 ["+caller.getSimpleName()+"] 进行访问");
            } else if(allow!=null && ArrayUtils.indexOf(allow.types(), caller) == -1){
            	throw new ClassNotFoundException("资源禁止通过 ["+caller.getSimpleName()+"] 进行访问");
            }
            
            // Dependency listeners are added before the transaction listener, so they run first in
            // each notify pass.
            md = method.getAnnotation(MethodDependencies.class);
            transactional = method.getAnnotation(Transactional.class);
            if (md != null) {
                addListeners(md, listeners);
            }

            if (transactional != null) {
                // The annotation's policy decides whether onError rolls back.
                listeners.add(new TransactionListener(transactional.policy()));
            }

            notifyBefore(listeners, instance, method, args);
            if (paramTypes == null) {
                result = method.invoke(instance);
            } else {
                result = method.invoke(instance, args);
            }
        } catch (Throwable e) {
            // Every failure lands here, including listener creation and onBefore errors. A
            // non-ModuleException is wrapped with the class name and with its cause's message when
            // it has a cause: a method throwing IllegalArgumentException("bad") reaches here
            // inside an InvocationTargetException, so the message recorded is "bad".
            try {
                if (e instanceof ModuleException) {
                    throw (ModuleException)e;
                }

                throw new ModuleException("M-99999", e, resource.getClassName(), e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
            } catch (Throwable e1) {
                // listeners are told the original failure, the caller gets the wrapped one
                notifyError(listeners, instance, method, e, args);
                throw e1;
            }
        }

        try {
            // onAfter runs outside the first try, so a failure in it is reported through onError
            // and rethrown, and the computed result is discarded.
            notifyAfter(listeners, instance, method, args);
        } catch (ModuleException e) {
            notifyError(listeners, instance, method, e, args);
            throw e;
        }
        return result;
    }
    
    /**
     * Instantiates listener classes listed in types through their no-argument constructors, then
     * builds named listeners through ObjectFactory from trimmed names. Any failure is logged and
     * rethrown as IllegalStateException, which invoke then wraps.
     */
    private static void addListeners(MethodDependencies md,List listeners){
    	try { 
    		String[] typeArr = md.names();
			Class[] types = md.types();
			if(types!=null){
				for(Class type:types){
					listeners.add((InvocationListener)type.newInstance());
				}
			}
			if(typeArr!=null){
				for(String str:typeArr){
					listeners.add((InvocationListener)ObjectFactory.create(InvocationListener.class, str.trim()));
				}
			}
		} catch (Exception e) {
		    LogUtil.error("",e);
		    throw new IllegalStateException(e);
		}
    }

    private static void notifyError(List listeners, Object obj, Method m, Throwable ex, Object... args) throws ModuleException {
        // Does nothing when no listener was registered or when the failure came before the
        // instance and method were set.
        if (listeners != null && listeners.size() != 0 && obj != null && m != null) {
            try {
                Iterator ite = listeners.iterator();

                while(ite.hasNext()) {
                    InvocationListener listener = (InvocationListener)ite.next();
                    // The first listener that throws stops the loop, so later listeners are
                    // skipped and the caller gets a ModuleException wrapping that listener's
                    // exception instead of the original failure.
                    listener.onError(obj, m, ex, args);
                }
            } catch (Exception listenerError) {
                throw new ModuleException("M-99999", listenerError);
            }
        }
    }

    private static void notifyBefore(List listeners, Object obj, Method m, Object... args) throws ModuleException {
        if (listeners != null && listeners.size() != 0 && obj != null && m != null) {
            try {
                Iterator ite = listeners.iterator();

                while(ite.hasNext()) {
                    InvocationListener listener = (InvocationListener)ite.next();
                    // A listener that throws here stops the remaining onBefore calls, and the
                    // method is never invoked.
                    listener.onBefore(obj, m, args);
                }
            } catch (Exception ex) {
                throw new ModuleException("M-99999", ex);
            }
        }
    }

    private static void notifyAfter(List listeners, Object obj, Method m, Object... args) throws ModuleException {
        if (listeners != null && listeners.size() != 0 && obj != null && m != null) {
            try {
                Iterator ite = listeners.iterator();

                while(ite.hasNext()) {
                    InvocationListener listener = (InvocationListener)ite.next();
                    // A throwing onAfter skips the remaining listeners and leads invoke to run
                    // onError on all of them.
                    listener.onAfter(obj, m, args);
                }
            } catch (Exception ex) {
                throw new ModuleException("M-99999", ex);
            }
        }
    }
}
