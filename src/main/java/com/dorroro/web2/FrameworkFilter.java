/*
 * Boots the framework and wraps every request. init loads the config file, sets the system code
 * and name, the page encoding and the template directory, then loads the parameter converter,
 * modules, init classes and interceptors, and finally starts the login manager. doFilter sets the
 * encoding, wraps the request and response, and publishes them in SystemContext. It then runs each
 * interceptor's preHandle in ascending order, passes the request down the chain and calls
 * postHandle. A static instance is set in init and cleared in destroy.
 */
package com.dorroro.web2;

import com.dorroro.util5.HeaderTrackingResponse;
import com.dorroro.util5.ParamConverter;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.util5.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FrameworkFilter implements Filter {

    /**
     * Set by init and cleared by destroy, so getInstance returns null outside that span.
     */
    private static FrameworkFilter instance;

    private String rootPath; // 项目ROOT路径

    private FrameworkConfig config;

    private Log log = LogFactory.getLog(getClass()); // 通用日志对象

    private String encoding = "UTF-8"; // 页面编码

    // 请求事件监听器
    private List<Interceptor2> listeners = new CopyOnWriteArrayList<Interceptor2>();

    /**
     * Stays null until init has loaded the listeners, and is re-sorted by addListener and
     * removeListener. While it is null, doFilter skips the preHandle pass.
     */
    private Interceptor2[] sortedListeners = null; // 按顺序排列的请求事件监听器

    public static FrameworkFilter getInstance() {
        return instance;
    }

    /**
     * 列表重新排序
     */
    @SuppressWarnings("unchecked")
	private void sortListeners() {

        // 按order对拦截器进行排序
        Interceptor2[] sortArr = listeners.toArray(new Interceptor2[listeners.size()]);
        Arrays.sort(sortArr, new Comparator<Interceptor2>() {

            public int compare(Interceptor2 s1, Interceptor2 s2) {
                // Sorts ascending by order. Arrays.sort on objects is stable, so interceptors with
                // equal order keep their list order. For example, orders 10 and -5 run as -5
                // first.
                return s1.getOrder() - s2.getOrder();
            }
        });

        // The array is replaced as a whole, so a doFilter already looping over the old array is
        // not disturbed.
        sortedListeners = sortArr;
    }

    /**
     * 添加自定义监听器
     */
    public synchronized void addListener(Interceptor2 listener) {
        // synchronized keeps add-and-sort pairs from interleaving, so a stale snapshot cannot
        // overwrite a newer one.
        listeners.add(listener);
        sortListeners();
    }

    /**
     * 初始化创建过滤器
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        // Published before configuration is loaded, so getInstance works even if init later fails.
        instance = this;
        log.debug("初始化星河框架过滤器....");

        // 项目根路径
        this.rootPath = filterConfig.getServletContext().getRealPath("/");

        // 定义路径处理器
        PathConfig.setRootPath(rootPath);
        PathConfig.setClassesPath(encoding);

        String configFile = filterConfig.getInitParameter("config-file");
        if (StringUtils2.isEmpty(configFile)) {
            // Resolved against the root path passed to FrameworkConfig.init.
            configFile = "WEB-INF/framework.xml"; // 默认配置文件
        }

        try {
            config = FrameworkConfig.init(PathConfig.getRootPath(), configFile);
        } catch (Exception e) {
            // A config load failure aborts filter startup.
            throw new ServletException(e);
        }

        // 加载系统代码
        com.dorroro.web2.SystemContext.setDefaultSystemCode(config.getParamOrDefault("system-code", ""));
        // The system code has no usable default: an empty value stops startup.
        if (StringUtils2.isEmpty(com.dorroro.web2.SystemContext.getDefaultSystemCode())) {
            throw new ServletException("系统初始化失败，请在 [" + configFile + "] 文件中配置业务系统编码");
        }

        // 加载系统名称
        com.dorroro.web2.SystemContext.setDefaultSystemName(config.getParamOrDefault("system-name",com.dorroro.web2.SystemContext.getDefaultSystemCode()));

        // 设置页面编码
        encoding = filterConfig.getInitParameter("encoding");
        if (StringUtils2.isEmpty(encoding)) {
            encoding = "UTF-8";
        }

        // 配置模板引擎
        String tempRoot = filterConfig.getInitParameter("template-root");
        // Without a template-root init parameter, templates come from WEB-INF under the web root.
        com.dorroro.template2.TemplateEngine.setTemplateDir(StringUtils2.isEmpty(tempRoot) ? rootPath + "/WEB-INF/" : tempRoot);

        // 设置参数转换器
        String paramConverterName = config.getParamOrDefault("request-param-converter", "");
        if (!StringUtils2.isEmpty(paramConverterName)) {
            try {
                ParamRequestWrapper.setConverter((ParamConverter) com.dorroro.util5.ObjectFactory.newInstance(ParamConverter.class, paramConverterName.trim()));
            } catch (Exception e) {
                // A bad converter class is only logged and startup goes on.
                log.error("设置参数转换器失败", e);
            }
        }

        // 加载模块
        com.dorroro.module.ModuleLoader.create().loadModules();

        // 执行初始化工作, 以逗号分隔初始化类列表
        String inits = filterConfig.getInitParameter("init-class");
        try {
            log.debug("调用init-class(s): " + inits);
            // A missing init-class parameter means no initializers run. Because the try wraps the
            // whole loop, the first failing initializer also skips all those after it.
            String[] initArr = inits == null ? new String[] {} : inits.trim().split(",");
            for (int i = 0, n = initArr.length; i < n; i++) {
                FilterInitializer initializer = (FilterInitializer) com.dorroro.util5.ObjectFactory.newInstance(
                        FilterInitializer.class, StringUtils2.trim(initArr[i]));
                initializer.init(filterConfig);
            }
        } catch (Exception e) {
            log.error(e);
        }

        // 添加默认监听器
        listeners.add(new DefaultInterceptor());

        // 加入自定义监听器
        String[] listenersApi = config.getParamOrDefault("request-listeners", "").split(",");
        // An empty request-listeners value splits into one empty entry, which is skipped. Each
        // listener that fails to load is logged on its own without stopping the rest.
        for (String listener : listenersApi) {
            try {
                if (!StringUtils2.isEmpty(listener)) {
                    log.debug("初始化请求事件监听器: " + listener);
                    Interceptor2 interceptor2 = (Interceptor2) com.dorroro.util5.ObjectFactory.newInstance(Interceptor2.class, listener.trim());
                    listeners.add(interceptor2);
                }
            } catch (Exception e) {
                log.error(e);
            }
        }

        // sortedListeners is first set here, so until init reaches this point doFilter skips
        // preHandle.
        sortListeners();

        // 登录管理初始化
        LoginManager.loadPolicies();
        LoginManager.startSessionChecker();
        LoginManager.loadLoginAdapters();
    }

    /**
     * 请求响应方法
     */
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {

        // The encoding has to be applied before any parameter is read, which is why the wrapper is
        // built afterwards.
        req.setCharacterEncoding(encoding);
        res.setCharacterEncoding(encoding);
        ParamRequestWrapper request = new ParamRequestWrapper((HttpServletRequest) req, true);
        HeaderTrackingResponse response = new HeaderTrackingResponse((HttpServletResponse) res);

        SystemContext.setSession(request.getSession());
        SystemContext.setRequestContext(request);
        SystemContext.setResponse(response);

        // The session is fetched here before any interceptor runs.
        LoginManager.touchSession(request.getSession());

        // 创建请求上下文对象
        RequestContext context = new RequestContext(request, response);

        // 请求到此时请求参数已经设置完成，此时可以调用监听器处理请求
        if (sortedListeners != null) {
            for (Interceptor2 listener : sortedListeners) {
                if (!listener.preHandle(context)) {
                    // A false result ends the request: the chain and every postHandle are skipped,
                    // and the response is whatever the interceptors wrote.
                    return;
                }
            }
        }

        chain.doFilter(request, response); // 交由下游Servlet或JSP处理请求

        // 开始处理响应内容
        for (Interceptor2 listener : listeners) {
            // postHandle follows list insertion order, not the sorted order, so DefaultInterceptor
            // comes first. If the chain throws, no postHandle runs.
            listener.postHandle(context);
        }
    }

    /**
     * 销毁过滤器
     */
    public void destroy() {
        // Only the static reference is cleared. Listeners and the login manager started in init
        // are left as they are.
        instance = null;
    }

    /**
     * 移除事件监听器
     */
    public synchronized void removeListener(Interceptor2 listener) {
        // List.remove drops only the first equal element before the array is rebuilt.
        listeners.remove(listener);
        sortListeners();
    }
}
