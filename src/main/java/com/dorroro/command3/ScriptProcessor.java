/*
 * Runs JavaScript from an inline script or from a file as a pre/post step, with the context
 * attributes and three extra objects bound into the engine. The script reports back through a
 * ScriptBridge: a fail call makes execute throw, and the script's final value can be stored under
 * a chosen attribute name. File paths resolve against a root that the static setter sets once for
 * all instances.
 */
package com.dorroro.command3;

import com.dorroro.config5.QueryElement;
import com.dorroro.db.ParamUtils;
import com.dorroro.model4.Column2;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ScriptProcessor implements QueryProcessor {
    private static String scriptRoot;
    private ScriptEngineManager m = new ScriptEngineManager();
    private Log log = LogFactory.getLog(getClass());

    public static void setScriptRoot(String scriptRoot) {
        ScriptProcessor.scriptRoot = scriptRoot;
    }

    /**
     * Times the engine lookup and one evaluation, printing the elapsed milliseconds and the
     * evaluated value to standard output; it uses no processor state.
     */
    public static void sandboxDemo(String[] args) throws Exception {
        long start = System.currentTimeMillis();
        ScriptEngineManager m = new ScriptEngineManager();
        ScriptEngine e = m.getEngineByName("js");
        System.out.println(System.currentTimeMillis() - start);
        start = System.currentTimeMillis();
        ScriptContext ctx = e.getContext();
        ctx.setAttribute("a", new int[]{1, 2}, ScriptContext.ENGINE_SCOPE);
        Column2 c = new Column2();
        c.setName("admin");
        ctx.setAttribute("user", c, ScriptContext.ENGINE_SCOPE);
        ctx.setAttribute("root", ParamUtils.toMap(
                new String[]{"a", "b", "c"},
                new Object[]{1, 2, 3}), ScriptContext.ENGINE_SCOPE);

        ctx.setAttribute("out", new PrintWriter(System.out), ScriptContext.ENGINE_SCOPE);
        start = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() - start);
        e.put("a", "java.lang.System.exit(0);");
        Object r = e.eval("importPackage(java.lang);"
                        + "System.currentTimeMillis();"
        );
        System.out.println(r);
        System.out.println(System.currentTimeMillis() - start);
        System.out.println("======");
    }

    @Override
    public String getName() {
        return "script";
    }

    @Override
    public void execute(QueryContext ctx, QueryElement e) throws Exception {
        String var = e.getParam("var");
        String script = e.getParam("script");
        String file = e.getParam("file");
        String encoding = e.getParamOrDefault("encoding", "UTF-8");
        ScriptEngine s = m.getEngineByName("JavaScript");
        //当前后处理器的绑定上下文(当前查询、查询脚本上下文、结果对象及全局变量)
        Bindings b = s.getBindings(ScriptContext.ENGINE_SCOPE);
        // 返回值
        ScriptBridge bridge = new ScriptBridge(this, ctx);
        // 暴露给脚本的属性
        b.putAll(ctx.getAttributes());
        // Besides the copied attributes, the script sees the context, the query and the bridge.
        // Assigning a name in the script changes only the bindings, so a script writes back to the
        // context through __result.setVariable or through var.
        b.put("__cxt", ctx);
        b.put("__query", ctx.getQuery());
        b.put("__result", bridge);
        Object result = null;
        // An inline script takes precedence; the file is read only when script is empty.
        if (!StringUtils2.isEmpty(script)) {
            try {
                result = s.eval(script);
            } catch (Exception cause) {
                log.error("执行脚本发生错误", cause);
                throw new Exception("运行脚本失败", cause);
            }
        } else if (!StringUtils2.isEmpty(file)) {
            File f;
            // With no root set, the file path resolves against the working directory.
            if (StringUtils2.isEmpty(scriptRoot)) {
                log.warn("没有设置脚本文件根目录");
                f = new File(file);
            } else {
                f = new File(scriptRoot, file);
            }
            if (!f.exists() || f.isDirectory()) {
                throw new Exception("文件不存在 [" + file + "]");
            }
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(f), encoding)) {
                result = s.eval(reader);
            } catch (Exception cause) {
                log.error("执行脚本发生错误", cause);
                throw new Exception("运行脚本失败", cause);
            }
        } else {
            throw new Exception("必需指定脚本(script)或者脚本文件(file)");
        }
        // This is checked after evaluation, so a script that calls fail still runs to its end
        // before the query fails with its message.
        if (bridge.failed) {
            throw new Exception(bridge.errorMessage);
        }
        // A null script value leaves any existing attribute under var untouched.
        if (!StringUtils2.isEmpty(var) && result != null) {
            ctx.getAttributes().put(var, result);
        }
    }
}
