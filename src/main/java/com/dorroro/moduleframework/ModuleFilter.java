/*
 * Intercepts requests whose path after the context path starts with /! and routes them by module.
 * A path like /!module/ds/code serves a data source: an optional login check, filling form
 * defaults and validating, then forwarding to the source's URL, streaming a configured file or
 * writing its sample data as JSON. Any other /! path is forwarded to the same route under the
 * module runtime directory, after routes with parent-directory segments are refused; all other
 * requests pass down the chain. The wrapped request sits in a thread-local while doFilter runs so
 * that checkForm and handle can reach it.
 */
package com.dorroro.moduleframework;

import com.dorroro.form.FieldDef;
import com.dorroro.form.FormDef;
import com.dorroro.form.FormRegistry;
import com.dorroro.task2.ResourceLoader;
import com.dorroro.sqllog.SqlLogger;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.PairHandler;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.DsDefinition;
import com.dorroro.web2.ErrorDispatcher;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.PathConfig;
import com.dorroro.web2.SystemContext;
import com.dorroro.web2.ValidationRule;
import com.dorroro.web2.LoginManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 模块过滤器 处理相对当前模块的url请求路径
 */
public class ModuleFilter implements PairHandler, Filter {

  /**
   * Set at the start of doFilter and removed in its finally block, so it is null outside a filter
   * call on this thread.
   */
  private static ThreadLocal currentRequest = new ThreadLocal();

  private Log log = LogFactory.getLog(getClass());

  private FrameworkConfig config = null;

  /**
   * Charset for reading data source files; init replaces it with the file-encoding init parameter,
   * or UTF-8 when that is empty.
   */
  private String encoding = "UTF-8";

  /**
   * Request parameter naming a form when none is registered under the data source code; init sets
   * it from the configured validate field, and formCheckEnabled is true only when that value is
   * non-empty.
   */
  private String formIdParam = "_formId";

  private boolean formCheckEnabled = false;

  /**
   * Data source codes, trimmed and upper-cased, that skip the login check.
   */
  private Set uncheckedDataSources = new HashSet();

  /**
   * init leaves this true unless security-check is given with a value other than true (in any
   * case); when false, no data source needs a logged-in user.
   */
  private boolean securityCheck = true;

  private String loginPage = "/pages/login.jsp";

  /**
   * Writes a JSON envelope with code 0, an escaped message built from the data source title, and
   * the stored data inserted as the body without escaping, so that data must already be JSON;
   * empty data becomes the JSON string "".
   */
  private void writeSampleData(DsDefinition ds, HttpServletResponse response) throws Exception {
    response.setCharacterEncoding(config.getParamOrDefault("encoding", "UTF-8"));
    response.setContentType("text/html");
    Writer pw = response.getWriter();
    StringBuilder sb = new StringBuilder("{\"header\":{\"code\":0,\"message\":\"");
    sb.append(StringUtils2.escapeJson(String.valueOf(ds.getTitle()) + "的样例数据"));
    sb.append("\"},\"body\":");
    sb.append(StringUtils2.isEmpty(ds.getData()) ? "\"\"" : ds.getData());
    sb.append("}");
    pw.write(sb.toString());
    pw.flush();
  }

  public static void main(String[] args) {
    String url = "rdcp#xxx/xxx/xxx.jsp";
    int pos = url.indexOf("#");
    System.out.println(url.substring(pos + 1, url.length()));
  }

  /**
   * 当前系统标志与数据源中定义的不同，则使用数据源中定义的URL
   * 
   * @param ds
   * @return
   */
  private boolean isCurrentSystem(DsDefinition ds) {
    // Only a non-empty system code that matches the SystemContext code, ignoring case, gives true;
    // callers then skip URL forwarding and, in file mode, write sample data instead.
    if (StringUtils2.isEmpty(ds.getSysCode())) {
      return false;
    }
    if (SystemContext.hasSystemCode()) {

      return ds.getSysCode().equalsIgnoreCase(SystemContext.getSystemCode());
    }

    return false;
  }

  /**
   * Finds the form by data source code, then by the form-id parameter, within the system from
   * _sysCode or else the context; returns false once it has written or forwarded a validation
   * error response.
   */
  private boolean checkForm(String dsCode, HttpServletResponse response) throws IOException, ServletException {
    ParamRequestWrapper req = (ParamRequestWrapper) currentRequest.get();
    String formId = null;
    String sysCode = req.getValue("_sysCode");
    if (StringUtils2.isEmpty(sysCode)) sysCode = SystemContext.getSystemCode();

    FormDef form = FormRegistry.getForm(sysCode, dsCode);
    if (form == null) {
      formId = req.getValue(this.formIdParam);
      form = FormRegistry.getForm(sysCode, formId);
    }

    if (form != null) {
      Collection<FieldDef> fields = form.getFields();
      for (FieldDef field : fields) {
        // A default is applied only when the request has no value for the field, split on commas
        // after trimming; for example "a, b" gives the two values "a" and " b".
        if (!StringUtils2.isEmpty(field.getDefaultValue()) && req.getValues(field.getCode()) == null) {
          String[] strs = field.getDefaultValue().trim().split(",");
          int occurence = 0;
          if (field.getOccurrence() != null) {
            occurence = field.getOccurrence();
          }
          req.setParameters(field.getCode(), strs);

        }
      }
    }

    // formId stays null when the form was found by data source code, so such forms are always
    // validated, while a form found through the form-id parameter is validated only when form
    // checking is enabled.
    if (this.formCheckEnabled || formId == null) {
      if (form != null && form.isValidate()) {
        Map params = req.getParameters();
        List errors = FormRegistry.validate(form, params).getItems();
        if (errors != null && errors.size() > 0) {
          String contentType = this.config.getParamOrDefault("content-type", null);
          if (!StringUtils2.isEmpty(contentType)) {
            response.setContentType(contentType);
          }
          String encode = this.config.getParamOrDefault("encoding", null);
          if (!StringUtils2.isEmpty(encode)) {
            response.setCharacterEncoding(encode);
          }

          // ftl renders the template named by the validate output with params and messages; jsp
          // forwards to that path; any other type writes nothing but still returns false.
          if ("ftl".equalsIgnoreCase(this.config.getValidateOuttype())) {
            Map curCtx = new CaseInsensitiveMap();
            curCtx.put("params", params);
            curCtx.put("messages", errors);
            PrintWriter pw = response.getWriter();
            try {

              TemplateEngine.processFileTemplate(this.config.getValidateOutput(), curCtx, pw);
            } catch (Exception e) {
              this.log.error("使用FreeMarker输出数据校验结果失败，请确保模板存在并且正确", e);
            }
            pw.flush();
          } else if ("jsp".equalsIgnoreCase(this.config.getValidateOuttype())) {
            req.getRequestDispatcher(this.config.getValidateOutput()).forward(req, response);
          }
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Sets the configured content type and encoding when present, then returns whatever
   * ErrorDispatcher decides for the configured handler type.
   */
  private boolean handleError(Throwable e, HttpServletRequest req, HttpServletResponse response) {
    String ht = this.config.getErrorHandlerType();
    String contentType = this.config.getParamOrDefault("content-type", null);
    if (!StringUtils2.isEmpty(contentType)) {
      response.setContentType(contentType);
    }
    String encode = this.config.getParamOrDefault("encoding", null);
    if (!StringUtils2.isEmpty(encode)) {
      response.setCharacterEncoding(encode);
    }
    return ErrorDispatcher.dispatchError(ht, e, req, response, this.config.getParams());
  }

  public void destroy() {
  }

  /**
   * Splits on slashes, backslashes and semicolons, then turns %2e in any case into a dot and trims
   * each segment; a/%2E%2e/b gives true, while a/..b gives false.
   */
  private static boolean hasParentSegment(String route) {
    for (String seg : route.split("[/\\\\;]")) {
      if ("..".equals(seg.replaceAll("(?i)%2e", ".").trim())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void handle(String key, String value) {
    // PairParser calls this for each pair in a forwarded URL's query string; each value is added
    // as a one-element array, and nothing happens outside a filter call.
    ParamRequestWrapper req = (ParamRequestWrapper) currentRequest.get();
    if (req == null) {
      return;
    }
    req.addParameter(key, new String[] {
        value });
  }

  public void init(FilterConfig config) throws ServletException {
    try {

      this.config = FrameworkConfig.getInstance();

      this.encoding = config.getInitParameter("file-encoding");
      if (StringUtils2.isEmpty(this.encoding)) {
        this.encoding = "UTF-8";
      }

      this.formIdParam = this.config.getValidateField();
      this.formCheckEnabled = !StringUtils2.isEmpty(this.formIdParam);
      // A comma-separated list such as "q_a, Q_B" is stored as Q_A and Q_B.
      String uds = config.getInitParameter("uncheck-datasource");
      if (!StringUtils2.isEmpty(uds)) {
        String[] ckd = uds.split(",");
        for (String elm : ckd) {
          this.uncheckedDataSources.add(StringUtils2.trim(elm).toUpperCase());
        }
      }
      String securityCheckStr = config.getInitParameter("security-check");
      if (StringUtils2.isEmpty(securityCheckStr)) {
        this.securityCheck = true;
      } else {
        this.securityCheck = "true".equalsIgnoreCase(securityCheckStr);
      }
      this.loginPage = config.getInitParameter("login-page");
      if (StringUtils2.isEmpty(this.loginPage)) {
        this.loginPage = "/pages/login.jsp";
      }

      String confFile = this.config.getParamOrDefault("module_config", "extends/module.config.xml");

      String webroot = this.config.getParamOrDefault("module_dev_dir", "");

      // An empty development directory falls back to the web root path.
      webroot = webroot == null || webroot.equals("") ? PathConfig.getRootPath() : webroot;
      // A module loading failure is only logged, so the filter still starts; failures before this
      // point are wrapped in a ServletException.
      try {
        ModuleLoader.start(webroot, confFile);
      } catch (Exception e) {
        this.log.error("#########模块加载发生错误#########");

        e.printStackTrace();
      }
    } catch (Exception e) {
      throw new ServletException(e);
    }
  }

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {

    HttpServletRequest req = (HttpServletRequest) request;
    HttpServletResponse hres = (HttpServletResponse) response;

    String baseUrl = new StringBuilder(String.valueOf(req.getScheme())).append("://").append(req.getServerName())
        .append(":")
        .append(req.getServerPort())
        .toString();

    ParamRequestWrapper wrapper = new ParamRequestWrapper(req, true);

    currentRequest.set(wrapper);
    try {

    String servletPath = wrapper.getContextPath();
    // For a request to /app/!menu/ds/Q_MENU with context /app, this gives /!menu/ds/Q_MENU.
    String path = wrapper.getRequestURI().substring(servletPath.length());

    int pos = path.indexOf("!");
    // Only a ! directly after the leading slash selects module routing; /x/!menu/a.jsp has it at
    // index 3 and goes down the chain.
    if (pos == 1) {
      String lroute = path.substring(pos + 1, path.length());
      // Example: menu/ds/Q_MENU gives module menu, type ds and file Q_MENU; missing segments
      // become empty strings and any past the third are ignored for data sources.
      String[] segs = lroute.split("/");
      String module = segs[0];
      String mt = segs.length > 1 ? segs[1] : "";
      String file = segs.length > 2 ? segs[2] : "";

      if (mt.equalsIgnoreCase("ds")) {

        try {
          if (StringUtils2.isEmpty(file)) {
            throw new ServletException("请指定要请求的数据资源");
          }
          this.log.debug("访问数据资源 [" + file + "]");
          DsDefinition ds = ResourceLoader.getResource(module, file);
          ValidationRule user = LoginManager.getCurrentUser();
          SqlLogger.setUserId(user == null ? null : user.getId());
          // Without a user, a __resultType of json gets a JSON reply with code -99, and any other
          // request is forwarded to the login page.
          if (this.securityCheck && !this.uncheckedDataSources.contains(StringUtils2.trim(file).toUpperCase())) {
            String resultType = wrapper.getParameter("__resultType");
            if (user == null) {
              if ("json".equalsIgnoreCase(resultType)) {
                try {
                  Writer pw = hres.getWriter();
                  pw.write("{\"header\":{\"code\":-99,\"message\":\""
                      + StringUtils2.escapeJson("登录已超时，请重新登录")
                      + "\"},\"body\":{}}");
                  pw.flush();
                } catch (Exception e) {
                  this.log.error("", e);
                }

                return;
              }

              this.log.debug("当前用户未登录，转入到登录页面");
              request.getRequestDispatcher(this.loginPage).forward(request, response);
              return;
            }

          }

          // A framework-wide datasource type overrides the mode set on each data source.
          String mode = this.config.getDatasourceType();
          if (StringUtils2.isEmpty(mode)) {
            mode = ds.getMode();
          }
          // Form defaults and validation run after the login check and before anything is written
          // for the data source.
          if (!checkForm(file, hres)) {
            return;
          }
          String url = null;
          // A non-empty URL of another system is forwarded: for /q/list.jsp?a=1&b=2 the pairs a=1
          // and b=2 become parameters through handle, the dispatch path is /q/list.jsp, and the
          // wrapper's URI becomes the context path plus /q/list.jsp; otherwise control falls
          // through to the sample data.
          if ("url".equalsIgnoreCase(mode)) {
            url = ds.getUrl();
            if (!StringUtils2.isEmpty(url) && !isCurrentSystem(ds)) {
              RequestDispatcher rd = null;
              int i = url.indexOf("?");
              if (i != -1) {
                String pstr = url.substring(i + 1, url.length());

                PairParser.parseInto(pstr, "&", "=", this);
                url = url.substring(0, i);
              }

              rd = wrapper.getRequestDispatcher(url);
              wrapper.setRequestUrl(new StringBuilder(String.valueOf(baseUrl)).append(wrapper.getContextPath())
                  .append(url).toString());
              wrapper.setRequestUri(new StringBuilder(String.valueOf(wrapper.getContextPath())).append(url)
                  .toString());

              rd.forward(wrapper, hres);
              return;
            }

          } else if ("file".equalsIgnoreCase(mode)) {

            if (StringUtils2.isEmpty(ds.getFile()) || isCurrentSystem(ds)) {
              writeSampleData(ds, hres);
              return;
            }

            // Root path and file location are joined as plain strings, so any separator between
            // them has to come from one of the two values.
            File parent = new File(
                new StringBuilder(String.valueOf(PathConfig.getRootPath())).append(this.config.getFileLocation())
                    .toString());

            File realFile = new File(parent, ds.getFile());
            PrintWriter pw = hres.getWriter();
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
              // Reads with the filter's file-encoding setting. Read errors are rethrown.
              isr = new InputStreamReader(new FileInputStream(realFile), this.encoding);
              br = new BufferedReader(isr);
              String line = null;
              // Copies line by line, so the output uses the writer's line separator whatever the
              // file used.
              while ((line = br.readLine()) != null) {
                pw.println(line);
              }
            } catch (Exception e) {
              throw e;
            } finally {
              if (isr != null) {
                isr.close();
              }
              if (br != null) {
                br.close();
              }
            }

            pw.flush();
            return;
          } else {
            // Modes other than url and file write nothing.
            return;
          }

          // 没有可转发的URL时输出样例数据
          writeSampleData(ds, hres);
          return;
        } catch (Exception e) {

          // Every failure here, including the missing-file ServletException, is rethrown as a new
          // ServletException that carries only the message.
          throw new ServletException(e.getMessage());
        }
      }

      // Refuses with 404 before anything under the runtime directory is dispatched.
      if (hasParentSegment(lroute)) {
        hres.sendError(HttpServletResponse.SC_NOT_FOUND);
        return;
      }

      // With the default runtime directory, menu/pages/list.jsp becomes
      // /WEB-INF/runtime/menu/pages/list.jsp, and the URI and URL are rewritten to that path so
      // the target sees it.
      String dispatchUrl = new StringBuilder("/")
          .append(this.config.getParamOrDefault("module_runtime_dir", "WEB-INF/runtime")).append("/").append(lroute)
          .toString();

      wrapper.setRequestUri(new StringBuilder(String.valueOf(wrapper.getContextPath())).append(dispatchUrl).toString());
      wrapper.setRequestUrl(new StringBuilder(String.valueOf(baseUrl)).append(wrapper.getContextPath()).append(dispatchUrl)
          .toString());
      wrapper.getRequestDispatcher(dispatchUrl).forward(wrapper, response);
    } else {

      chain.doFilter(request, response);
      return;
    }
    } finally {
      // Runs after every return above too, so a pooled thread never carries this wrapper into its
      // next request.
      currentRequest.remove();
    }
  }
}
