/*
 * Serves data source requests. init reads the mapping directories and registers file listeners,
 * parses their XML at once in scan mode 0, and sets up the rule directory, permission checker,
 * adapters, page size, unchecked ids, security switch and login page. doFilter wraps the request
 * in a ParamRequestWrapper, looks up the definition by ds id and system code, and keeps the
 * wrapper in a thread-local for the request. It then checks login and permission, fills form
 * defaults and validates, and finally forwards to a url, streams a file or writes sample JSON.
 * Failures go to ErrorDispatcher. handle is the PairParser callback that adds a url's query pairs
 * to the wrapper held in that thread-local.
 */
package com.dorroro.web2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.form.FieldDef;
import com.dorroro.form.FormDef;
import com.dorroro.form.FormProvider;
import com.dorroro.form.FormRegistry;
import com.dorroro.io.FileMonitor;
import com.dorroro.model4.Contact;
import com.dorroro.security2.FunctionSecurity;
import com.dorroro.sqllog.SqlLogger;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.PairHandler;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.ParamRequestWrapper;
import com.dorroro.util5.StringUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 处理 XML 数据源配置请求的过滤器
 */
public class DsFilter implements PairHandler,Filter{
	
	private FilterConfig filterConfig;
	private Log log=LogFactory.getLog(getClass());
	private String fileEncoding="UTF-8";
	/**
	 * Set in init from default-pagesize, "15" when that parameter is absent.
	 */
	private String defaultPageSize=null;
	private boolean validateForm=false; //是否用表单规则，在FormId 为空时也总是启用表单规则检测
	private String formIdParam="_formId"; //用于读取表单规范规则的请求参数名称
	/**
	 * Filled in init with trimmed, uppercased ids; doFilter compares the trimmed, uppercased ds
	 * id, so a request for " ds_a " matches an entry "DS_A".
	 */
	private Set uncheckedDs=new HashSet(); //用于存放大写的数据源标识，以忽略权限检测
	private boolean securityCheck=true; //是否启用安全检测
	private String loginPage="/pages/login.jsp"; //执行登录的 URL
	/**
	 * Assigned in init; tryRenderTemplate and handleError read it, so both need init to have run
	 * first.
	 */
	FrameworkConfig dsConfig;
	private PermissionChecker permissionChecker; //权限检测接口
	
	//当前请求上下文
	private static ThreadLocal currentContext=new ThreadLocal();

	/**
	 * 对请求执行表单规则校验，校验未通过时输出校验结果，不再进行后续的执行，否则返回 true
	 * @param dsId
	 * 		数据资源的标识
	 * @param resp
	 * 		校验结果输出的响应流
	 * @return
	 * 		校验通过或无需校验时为 true
	 * @throws IOException
	 * @throws ServletException
	 */
	private boolean tryRenderTemplate(String dsId,HttpServletResponse resp) throws IOException,ServletException{
		// Depends on doFilter having stored the wrapper first; this method is only called from
		// doFilter after currentContext.set.
		ParamRequestWrapper req=(ParamRequestWrapper)currentContext.get();
		String sysCode=req.getValue("_sysCode");
		// A _sysCode request parameter wins; otherwise the system code of SystemContext is used.
		if (StringUtils2.isEmpty(sysCode)) sysCode = SystemContext.getSystemCode();
		//优先尝试根据 ds 名称获取对应的表单定义
		FormDef form=FormRegistry.getForm(sysCode,dsId);
		String formId=null;
		// formId stays null when the form was found by the ds id; that null later turns validation
		// on even if validateForm is false.
		if (form==null){
			formId=req.getValue(formIdParam);
			//如果以 ds 作为表单定义区别未找到，则尝试使用 formId 参数作为表单标识
			form=FormRegistry.getForm(sysCode,formId);
		}
		if (form!=null){
			for (Iterator iter=form.getFields().iterator();iter.hasNext();){
				FieldDef field=(FieldDef)iter.next();
				if (StringUtils2.isEmpty(field.getDefaultValue()))
					continue;
				// Defaults fill only parameters that are completely absent. The default is trimmed
				// as a whole and split on commas, so " a, b " becomes ["a", " b"].
				if (req.getValues(field.getCode())==null){
					String[] defaultValues=field.getDefaultValue().trim().split(",");
					int occur=field.getOccurrence()==null?1:field.getOccurrence();
					req.setParameters(field.getCode(),defaultValues);
				}
			}
		}
		// Validation needs a form that has validation enabled, and either the global switch or a
		// form found by ds id. Example: validateForm false and a form found through _formId means
		// no validation.
		if ((validateForm || formId==null) && form!=null && form.isValidate()){
			Map values=req.getParameters();
			List messages=FormRegistry.validate(form,values).getItems();
			if (messages!=null && messages.size()>0){
				String tmpValue=dsConfig.getParamOrDefault("content-type",null);
				if (!StringUtils2.isEmpty(tmpValue)) resp.setContentType(tmpValue);
				tmpValue=dsConfig.getParamOrDefault("encoding",null);
				if (!StringUtils2.isEmpty(tmpValue)) resp.setCharacterEncoding(tmpValue);
				// An ftl output type renders the configured template with params and messages, and
				// a template failure is only logged. A jsp type forwards. Any other type writes
				// nothing, but the request still stops here.
				if ("ftl".equalsIgnoreCase(dsConfig.getValidateOuttype())){
					Map root=new CaseInsensitiveMap();
					root.put("params",values);
					root.put("messages",messages);
					PrintWriter pw=resp.getWriter();
					try{
						TemplateEngine.processFileTemplate(dsConfig.getValidateOutput(),root,pw);
					}catch (Exception e){
						log.error("使用FreeMarker输出数据校验结果失败，请确保模板存在并且正确",e);
					}
					pw.flush();
				}else if ("jsp".equalsIgnoreCase(dsConfig.getValidateOuttype())){
					req.getRequestDispatcher(dsConfig.getValidateOutput()).forward(req,resp);
				}
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Applies the configured content type and encoding, then returns the dispatcher's result; a
	 * false result makes doFilter rethrow the error as a ServletException.
	 */
	private boolean handleError(Throwable error,HttpServletRequest req,HttpServletResponse resp){
		String handleType=dsConfig.getErrorHandlerType();
		String tmpValue=dsConfig.getParamOrDefault("content-type",null);
		if (!StringUtils2.isEmpty(tmpValue)) resp.setContentType(tmpValue);
		tmpValue=dsConfig.getParamOrDefault("encoding",null);
		if (!StringUtils2.isEmpty(tmpValue)) resp.setCharacterEncoding(tmpValue);
		return ErrorDispatcher.dispatchError(handleType,error,req,resp,dsConfig.getParams());
	}
	
	/**
	 * Writes {"header":{"code":0,"message":"<title>的样例数据"},"body":<data>}. The data is inserted
	 * unescaped, so it must already be JSON text; empty data becomes "".
	 */
	private void writeSampleData(DsDefinition def,HttpServletResponse resp) throws Exception{
		//输出固定的 json 样例数据
		String encoding=dsConfig.getParamOrDefault("encoding","UTF-8");
		resp.setCharacterEncoding(encoding);
		resp.setContentType("text/html");
		Writer writer=resp.getWriter();
		writer.write("{\"header\":{\"code\":0,\"message\":\""+StringUtils2.escapeJson(def.getTitle()+"的样例数据")+"\"},\"body\":");
		writer.write(StringUtils2.isEmpty(def.getData())?"\"\"":def.getData());
		writer.write("}");
		writer.flush();
	}
	
	/**
	 * 判断数据源的 sys-code 与当前系统上下文中的 sys-code 是否匹配
	 * @param def
	 * 		数据源配置对象
	 * @return
	 * 		匹配为 true，否则为 false
	 */
	private boolean matchesSysCode(DsDefinition def){
		// A definition without a sys-code, or a thread without a system code, never matches. A
		// match makes doFilter serve sample data instead of the url or file.
		if (StringUtils2.isEmpty(def.getSysCode()))
			return false;
		if (SystemContext.hasSystemCode())
			return def.getSysCode().equalsIgnoreCase(SystemContext.getSystemCode());
		else
			return false;
	}
	
	/**
	 * 向当前请求中新增 key-value 参数
	 */
	@Override
	public void handle(String key,String value){
		// Called by PairParser once for each pair; when no request is active on this thread the
		// pair is dropped.
		ParamRequestWrapper req=(ParamRequestWrapper)currentContext.get();
		if (req==null) return;
		req.addParameter(key,new String[]{value});
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		filterConfig=null;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		log.debug("初始化Acme框架过滤器....");
		this.filterConfig=filterConfig;
		String[] dsLocations=FrameworkConfig.getInstance().getMappingLocations();
		if (dsLocations!=null){
			for (int i = 0; i < dsLocations.length; i++) {
				//注册 ds 资源的文件监听器
				FileMonitor.addListener(new File(PathConfig.getRootPath(),dsLocations[i]),FrameworkConfig.getInstance(),".xml");
				//扫描模式为 0 时直接加载目录中的 xml 文件
				if (FileMonitor.getScanMode()==0){
					// A failure in one location is logged and the remaining locations still load.
					try{
						File dir=new File(PathConfig.getRootPath(),dsLocations[i]);
						if (dir.isDirectory()){
							// Recursive, so XML files in subdirectories are parsed too.
							File[] dsFiles=FileUtils.listFiles(dir,new String[]{"xml"},true).toArray(new File[0]);
							for (int j = 0; j < dsFiles.length; j++) {
								File dsFile = dsFiles[j];
								DsRegistry.parseFile(dsFile);
							}
						}
					}catch (Exception e){
						log.error("初始化DS配置失败",e);
					}
				}
			}
		}
		// Used when reading files in file mode; it falls back to UTF-8 below.
		fileEncoding=filterConfig.getInitParameter("file-encoding");
		if (StringUtils2.isEmpty(fileEncoding)) fileEncoding="UTF-8";
		
		//初始化表单的规则目录
		String ruleDirectory=filterConfig.getInitParameter("validate-rule-dir");
		// A configured directory is taken as relative to the web root.
		if (StringUtils2.isEmpty(ruleDirectory))
			ruleDirectory=PathConfig.getRootPath()+"/WEB-INF/rules";
		else
			ruleDirectory=PathConfig.getRootPath()+"/"+ruleDirectory;
		FormRegistry.setRuleDirectory(ruleDirectory);
		//加载框架配置参数
		dsConfig=FrameworkConfig.getInstance();
		//初始化数据权限检测接口对象
		try{
			log.debug("初始化数据源权限控制接口");
			// Any failure here, including the case where no access-checker is configured, falls
			// through to the default checker below.
			permissionChecker=(PermissionChecker)ObjectFactory.createInstance(PermissionChecker.class,dsConfig.getAccessChecker());
			log.debug("数据源权限控制接口成功初始化");
		}catch (Exception e){
			//如果初始化配置中未指定 access-checker 类型，则构造一个默认的实例
			permissionChecker=new PermissionChecker(){
				// Computed once when the default checker is built. It is true when no
				// access-checker is set, so a FunctionSecurity failure grants access; it is false
				// when a checker was configured but failed to load, so such a failure denies
				// access.
				boolean emptyResult=StringUtils2.isEmpty(dsConfig.getAccessChecker());
				@Override
				public boolean check(Long userId,boolean isAdmin,String[] roles,boolean pageUrl){
					try{
						return FunctionSecurity.checkAccess(userId,isAdmin,pageUrl,roles);
					}catch (Exception ex){
						return emptyResult; //当无权限接口时，根据是否指定了 access-checker 参数判断是否可用权限
					}
				}
			};
		}
		//初始化数据源配置粒度适配器对象
		String tempToken=dsConfig.getParamOrDefault("dsconfig-adapter","");
		// An adapter that fails to load is only logged at debug level, and the registry keeps its
		// previous adapter.
		if (!StringUtils2.isEmpty(tempToken)){
			try{
				log.debug("将适配器 ["+tempToken+"] 注册到数据源配置");
				DsRegistry.setAdapter((RuleRepository)ObjectFactory.createInstance(RuleRepository.class,tempToken));
			}catch (Exception e){
				log.debug("注册数据源配置适配器失败: "+e.getMessage());
			}
		}
		//初始化表单验证适配器对象
		tempToken=dsConfig.getParamOrDefault("formrule-adapter","");
		if (!StringUtils2.isEmpty(tempToken)){
			try{
				log.debug("将适配器 ["+tempToken+"] 注册到表单校验");
				FormRegistry.setProvider((FormProvider)ObjectFactory.createInstance(FormProvider.class,tempToken));
			}catch (Exception e){
				log.debug("注册表单校验规则适配器失败: "+e.getMessage());
			}
		}
		this.formIdParam=dsConfig.getValidateField();
		// A configured validate field both renames the form id parameter and turns validation on
		// for every form.
		this.validateForm=!StringUtils2.isEmpty(this.formIdParam);
		//default-pagesize
		this.defaultPageSize=dsConfig.getParamOrDefault("default-pagesize","15");
		String uncheckedDsList=filterConfig.getInitParameter("uncheck-datasource");
		if (!StringUtils2.isEmpty(uncheckedDsList)){
			String[] unchecks=uncheckedDsList.split(",");
			for (int i = 0, j=unchecks.length; i < j; i++) {
				String uncheck = unchecks[i];
				uncheck=StringUtils2.trim(uncheck);
				uncheckedDs.add(uncheck.toUpperCase());
			}
		}
		//默认启用安全检测，安全检测使用登录会话信息中的当前用户的对象的权限检测
		String tmpText=filterConfig.getInitParameter("security-check");
		// An absent value enables the check; a given value enables it only when it is "true" in
		// any case, so "yes" disables it.
		if (StringUtils2.isEmpty(tmpText))
			securityCheck=true;
		else
			securityCheck="true".equalsIgnoreCase(tmpText);

		this.loginPage=filterConfig.getInitParameter("login-page");
		if (StringUtils2.isEmpty(this.loginPage))
			this.loginPage="/pages/login.jsp";
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest oldRequest=(HttpServletRequest)request;
		HttpServletResponse resp=(HttpServletResponse)response;
		// Every later step uses this wrapper, so defaults and url query pairs added to it are seen
		// by the forwarded target.
		HttpServletRequest req=new ParamRequestWrapper(oldRequest,true);
		//当 pagesize 参数存在时，如果其值为空，则设定默认值
		if (StringUtils2.isEmpty(req.getParameter("pageSize")))
			((ParamRequestWrapper)req).setParameter("_pageSize",defaultPageSize);
		//判断是否为数据源类型的请求
		String dsId=req.getParameter("ds");
		// A missing ds id fails with a ServletException rather than a 404.
		if (StringUtils2.isEmpty(dsId))
			throw new ServletException("请指定要请求的数据资源");
		else
			log.debug("访问数据资源 ["+dsId+"]");
		String systemCode="";
		//兼容 _sysCode 参数的多种写法
		String tmpSys=req.getParameter("_sysCode");
		// Takes the single value first, then the first of the array. If both are empty it stays
		// "", which DsRegistry replaces with the system code of SystemContext.
		if (tmpSys!=null && (tmpSys instanceof String) && !StringUtils2.isEmpty(tmpSys))
			systemCode=tmpSys;
		else{
			String[] tmpSysArr=req.getParameterValues("_sysCode");
			if (tmpSysArr!=null && tmpSysArr.length>=1){
				systemCode=tmpSysArr[0];
			}
		}
		DsDefinition definition=DsRegistry.findDefinition(systemCode,dsId);
		//如果未匹配到数据资源直接返回 404
		if (definition==null){
			// An id with no definition ends the request with 404.
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		ValidationRule user=LoginManager.getCurrentUser();
		// Set before the try block; the finally block at its end clears it.
		SqlLogger.setUserId(user==null?null:user.getId());
		// Cleared when the request ends (the finally below), so that later requests on this pooled
		// thread are not logged under this user.
		try{
		currentContext.set(req);
		//使用当前登录用户检测访问权限
		if (this.securityCheck && !uncheckedDs.contains(StringUtils2.trim(dsId).toUpperCase())){
			//检测当前登录用户是否有权限访问此数据源
			String respType=req.getParameter("__resultType");
			// A user who is not logged in gets code -99 as JSON when __resultType is json, and a
			// forward to the login page otherwise.
			if (user==null){
				if ("json".equalsIgnoreCase(respType)){
					try{
						Writer pw=resp.getWriter();
						pw.write("{\"header\":{\"code\":-99,\"message\":\""+StringUtils2.escapeJson("登录已超时，请重新登录")+"\"},\"body\":{}}");
						pw.flush();
					}catch (Exception e){
						log.error("",e);
					}
					return;
				}else{
					log.debug("当前用户未登录，转入到登录页面");
					// Forwards the original request and response, not the wrapper.
					request.getRequestDispatcher(this.loginPage).forward(request,response);
					return;
				}
			}else{
				//校验当前数据源是否已经启用了记录级别的权限
				List refedDs=FunctionSecurity.getFunctionDataSources(definition.getDsId());
				if (refedDs!=null) {
					String[] rolesToHold=new String[refedDs.size()];
					for (int i=0;i<refedDs.size();i++) {
						Contact item = (Contact)refedDs.get(i);
						// An entry whose age is 1 clears the stored functions of the current user
						// before the permission check runs.
						if (item.getAge().intValue()==1) {
							//清除原有的权限设定
							FunctionSecurity.clearUserFunctions(user.getId());
						}
						rolesToHold[i]=item.getName();
					}
				}
				
				if (permissionChecker!=null) {

					// Passes the user id, the admin flag and the definition's roles with pageUrl
					// false; a refusal gives code -98 as JSON, or 403 otherwise.
					if (!permissionChecker.check(user==null?-1L:user.getId(),user.hasAdminRole(),definition.getRoles(),false)){
						log.warn("当前用户没有访问数据源 ["+definition.getDsId()+"] 的权限");
						if ("json".equalsIgnoreCase(respType)){
							Writer pw=resp.getWriter();
							pw.write("{\"header\":{\"code\":-98,\"message\":\""+StringUtils2.escapeJson("您没有访问该资源的权限")+"\"},\"body\":{}}");
							pw.flush();
							return;
						}else{
							resp.sendError(HttpServletResponse.SC_FORBIDDEN);
							return;
						}
					}
				}
			}
		}
		// A framework-wide datasource-type overrides each definition's mode; for example, a global
		// "file" makes every ds read its file.
		String mode=dsConfig.getDatasourceType();
		//如果框架配置的 datasource-type 参数不存在，则使用 ds 配置属性中获取
		if (StringUtils2.isEmpty(mode)) mode=definition.getMode();
		//首先进行表单校验，校验未通过时已输出校验结果，不再继续
		if (!tryRenderTemplate(dsId,resp)){
			return ;
		}
		try{
			// A mode other than url or file writes nothing once validation has passed.
			if ("url".equalsIgnoreCase(mode)){
				String url=definition.getUrl();
				// An empty url or a matching sys-code serves sample data instead of forwarding.
				if (StringUtils2.isEmpty(url) || matchesSysCode(definition))
					writeSampleData(definition,resp);
				else{
					//解析请求的参数
					int i=url.indexOf("?");
					// For "/svc/a.do?x=1&y=2", x and y are added to the wrapper through handle,
					// and the forward goes to "/svc/a.do".
					if (i!=-1){
						String referParams=url.substring(i+1,url.length());
						PairParser.parseInto(referParams,"&","=",this);
						url=url.substring(0,i);
					}
					req.getRequestDispatcher(url).forward(req,resp);
				}
			}else if ("file".equalsIgnoreCase(mode)){
				if (StringUtils2.isEmpty(definition.getFile()) || matchesSysCode(definition))
					writeSampleData(definition,resp);
				else{
					// The path is the web root plus file-location, then the definition's file
					// name.
					File ds=new File(PathConfig.getRootPath()+dsConfig.getFileLocation(),definition.getFile());
					PrintWriter out=resp.getWriter();
					BufferedReader br=null;
					InputStreamReader inn=null;
					try {
						inn=new InputStreamReader(new FileInputStream(ds), fileEncoding);
						String ch;
						br= new BufferedReader(inn);
						// Copies the file line by line with println, so each line ending becomes
						// that of the writer.
						while((ch = br.readLine())!= null) {
							out.println(ch);
						}
					}catch(Exception e){
						throw e;
					}finally {
						if(inn!=null) inn.close();
						if(br!=null) br.close();
					}
					out.flush();
				}
			}
		}catch (Throwable e){
			// Catches any Throwable; the dispatcher either writes an error response or returns
			// false, and the error is then rethrown.
			if (!handleError(e,req,resp))
				throw new ServletException(e);
		}
		}finally{
			// Both are cleared so the pooled thread carries no user id or request into its next
			// request.
			SqlLogger.setUserId(null);
			currentContext.remove();
		}
	}

}
