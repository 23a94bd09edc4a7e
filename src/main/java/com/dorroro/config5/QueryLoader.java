/*
 * Loads query definitions from XML files on disk or the classpath and turns a query's statement
 * into executable text with bound values. getQuery parses a file through QueryConfigHandler2,
 * either on every call when noCache is 1 or once per file into fileQueryCache, then merges in the
 * parent named by the extends attribute. Expansion runs in two passes: TemplateEngine first
 * renders the statement with the context attributes. expandTemplate then replaces each bracket
 * expression, [name(args)] or [arg type], with the SQL fragment FunctionRegistry returns and
 * gathers that fragment's parameters into a ParsedQuery. resolveParam supplies argument values,
 * including dotted paths into beans.
 */
package com.dorroro.config5;

import com.dorroro.query.QueryContext;
import com.dorroro.web2.PathConfig;
import com.dorroro.sqlfunc.FunctionArg;
import com.dorroro.sqlfunc.FunctionRegistry;
import com.dorroro.sqlfunc.SqlFragment;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.BeanPathResolver;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.logging2.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;

// 解析查询编排文件
public class QueryLoader 
{

    private Log log = LogFactory.getLog(this.getClass());

    /**
     * Values for getQuery's resourceFlag: 1 loads through the class loader, 0 from the file
     * system; getQuery also stores the flag on the Query with setMode.
     */
    public static final int RESOURCE_CLASSPATH = 1;
    public static final int RESOURCE_FILE = 0;

    /**
     * Set by initInstance, and lazily by getInstance; loaders returned by create are independent
     * of it.
     */
    private static QueryLoader instance;

    /** 是配置文件中的查询不缓存在内存中，普通情况下设置为1，即每次从配置文件中获取
     *        如果是配置文件配完不再修改，可以设置为0，讲缓存在内存中
    */
    int noCache = 1;
    /**
     * Maps a file path to a map of query id to Query. The handler fills the inner map, so getQuery
     * registers it before parsing; used only when noCache is not 1.
     */
    Map fileQueryCache = new CaseInsensitiveMap(true);
    private Map idQueryCache = new CaseInsensitiveMap(true);

    private String baseDir = null;

    private SAXParserFactory parserFactory = null;

    /**
     * A word character or any character above 0xff, so CJK names count as identifier characters.
     */
    private String wordCharRegex = "(\\w|[^\\x00-\\xff])";
    /**
     * Dotted names such as user.dept.name.
     */
    private String identifierRegex = wordCharRegex + "+" + "(\\.|" + wordCharRegex + ")*";
    /**
     * Optional trailing type word, such as the int in id int.
     */
    private String optionalSuffixRegex = "(\\s*\\w*)?";
    private String argumentRegex = "(('[^']*')|(\"[^\"]*\")|(" + identifierRegex + "))" + optionalSuffixRegex;

    /**
     * A function call in brackets, such as [in(ids int, 'a')]; the name may hold word characters,
     * hyphens and the | character, and the argument list may be empty.
     */
    private String functionCallRegex = "\\[[\\w|\\-]+\\(\\s*(" + argumentRegex + "(\\s*,\\s*" + argumentRegex + ")*){0,1}\\s*\\)\\]";
    /**
     * A single argument in brackets, such as [userId int] or ['abc'].
     */
    private String bracketRegex = "\\[" + argumentRegex + "\\]";
    /**
     * The function form is listed first, so a bracket holding a call is matched as a call.
     */
    private String expressionRegex = functionCallRegex + "|" + bracketRegex;
    /**
     * Used to split a bracket expression on brackets, parentheses and commas, so that its first
     * non-empty piece can be taken.
     */
    private String delimiterRegex = "\\[|\\(|,|\\)|\\]";

    private Pattern expressionPattern = Pattern.compile(expressionRegex);
    private Pattern functionPattern = Pattern.compile(functionCallRegex);
    private Pattern bracketPattern = Pattern.compile(bracketRegex);

    private QueryLoader(String baseDir) throws Exception
    {
        this.baseDir = baseDir;
        this.parserFactory = SAXParserFactory.newInstance();
        // 不解析外部实体，防止 XXE
        try
        {
            this.parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            this.parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            this.parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (Exception e)
        {
            // A parser that rejects one of these features must not stop the loader from being
            // built, so the failure is only logged.
            this.log.debug("无法关闭外部实体解析：" + e.getMessage());
        }
    }

    private Query loadFile(String filePath, String queryId) throws Exception
    {
        // A path is tried as given first, then relative to baseDir; for example q/user.xml under
        // baseDir /app/WEB-INF/querys becomes /app/WEB-INF/querys/q/user.xml.
        File file = new File(filePath);
        if (!file.exists() || !file.isFile())
            file = new File(this.baseDir, filePath);
        if (!file.exists() || !file.isFile())
        {
            throw new Exception("配置文件 [" + filePath + "] 或者 [" + file.getAbsolutePath() + "] 都不存在，无法装载查询 [" + queryId + "]");
        }
        InputStream stream = new FileInputStream(file);
        try
        {
            return parseStream(filePath, stream, queryId);
        }
        finally
        {
            stream.close();
        }
    }

    /**
     * Loads the query from the classpath and closes the stream afterwards.
     */
    private Query parseResource(String filePath, String queryId) throws Exception
    {
        // Class.getResourceAsStream resolves a name without a leading slash against this class's
        // package; if that finds nothing, the system class loader is tried with the same name.
        InputStream stream = QueryLoader.class.getResourceAsStream(filePath);
        if (stream == null) stream = ClassLoader.getSystemClassLoader().getResourceAsStream(filePath);
        try
        {
            return parseStream(filePath, stream, queryId);
        }
        finally
        {
            // stream can still be null here when neither lookup found the resource.
            if (stream != null) stream.close();
        }
    }

    public static QueryLoader getInstance()
    {
        // Built on first use from the web root; if creation fails, initInstance logs the error and
        // this returns null.
        if (instance == null)
        {
            initInstance(PathConfig.getRootPath() + "/WEB-INF/querys");
        }
        return instance;
    }

    public static QueryLoader create(String baseDir) throws Exception
    {
        return new QueryLoader(baseDir);
    }

    /**
     * Splits a function's argument text on commas outside quotes into FunctionArg items. Within
     * one argument, the first space after non-blank text switches from name to type, later
     * unquoted spaces are dropped and quotes are stripped. A quote opened before that switch marks
     * the argument quoted, so its text is used as its value; an unquoted name is looked up with
     * resolveParam. Example: "na中文me" string,code gives name na中文me, type string, quoted, value
     * na中文me, and then name code, empty type, value taken from params.
     */
    private void parseArguments(String argumentStr, List functionArgs, Map params) throws Exception
    {
        char[] exps = argumentStr.toCharArray();
        String type = "";
        String argument = "";
        char openingQuote = 0;
        boolean quoted = false;
        boolean appendType = false;
        for (int i = 0; i < exps.length; i++)
        {
            char c = exps[i];
            // A quote of the other kind inside an open quote falls through and is kept as text, so
            // "'('" yields the argument '('.
            if (c == '"' || c == '\'')
            {
                if (openingQuote == c)
                {
                    openingQuote = 0;
                    continue;
                }
                else
                {
                    if (openingQuote == 0)
                    {
                        if (!appendType)
                        {
                            quoted = true;
                        }
                        openingQuote = c;
                        continue;
                    }
                }
            }
            if (c == ' ')
            {
                if (openingQuote == 0)
                {
                    // Spaces before any name text are skipped without switching to the type.
                    if (!appendType && argument.trim().length() > 0)
                    {
                        appendType = true;
                    }
                    continue;
                }
            }
            else
            {
                if (c == ',')
                {
                    // Commas inside quotes are kept as text.
                    if (openingQuote == 0)
                    {
                        FunctionArg arg = new FunctionArg();
                        arg.setName(argument);
                        arg.setType(type);
                        arg.setFlag(quoted);
                        Object value = argument;
                        if (!quoted)
                        {
                            value = this.resolveParam(argument, params);
                        }
                        arg.setValue(value);
                        functionArgs.add(arg);
                        argument = "";
                        type = "";
                        quoted = false;
                        openingQuote = 0;
                        appendType = false;
                        continue;
                    }
                }
            }
            if (appendType)
            {
                type += c;
            }
            else
            {
                argument += c;
            }
        }
        // The last argument has no trailing comma and is added only when its text is non-blank, so
        // an empty list yields no arguments.
        if (argument.trim().length() > 0)
        {
            FunctionArg arg = new FunctionArg();
            arg.setName(argument);
            arg.setType(type);
            arg.setFlag(quoted);
            if (quoted)
                arg.setValue(argument);
            else
                arg.setValue(this.resolveParam(argument, params));
            functionArgs.add(arg);
        }
    }

    public static void main(String[] args) throws Exception
    {
        // Exercises parseArguments on a sample with CJK text, quoted parentheses, quote characters
        // and a bare name; the resulting list is not printed.
        List argumentList = new ArrayList();
        QueryLoader loader = new QueryLoader("");
        loader.parseArguments("\"na中文me\" string,\"'('\" int,code,\"')'\"",
                argumentList, 
                new HashMap());
    }

    public static void initInstance(String baseDir)
    {
        // Replaces the shared instance; on failure the error is logged and any previous instance
        // stays.
        try
        {
            instance = QueryLoader.create(baseDir);
        }
        catch (Exception e)
        {
            Logger2.error("", e);
        }
    }

    public Query parseStream(String filePath, InputStream stream, String queryId) throws Exception
    {
        // A fresh handler is used for each parse, since a handler keeps state from callback to
        // callback.
        QueryConfigHandler2 handler = new QueryConfigHandler2(this, filePath, queryId);
        this.parserFactory.newSAXParser().parse(stream, handler);
        Query query = handler.getQuery();
        // With noCache not 1 the handler returns the file's last built query, so this check does
        // not look at queryId; getQuery then finds the wanted query in the cache map.
        if (query == null)
        {
            throw new Exception("配置文件 [" + filePath + "] 中不存在id为 [" + queryId + "] 的查询");
        }
        return query;
    }

    public Query getQuery(String filePath, String queryId, int resourceFlag) throws Exception
    {
        Query query = null;
        // Without the cache the file is parsed on every call, and the handler keeps only the
        // element whose id matches.
        if (this.noCache == 1) 
        {
            if (resourceFlag == QueryLoader.RESOURCE_FILE) 
            {
                query = loadFile(filePath, queryId);
            }
            else
            {   // 加载流文件
                query = parseResource(filePath, queryId);
            }
        }
        else
        {
            Map resultMap;
            // Locking the outer map makes the first parse of a file happen once while other
            // callers wait. The inner map is put in before parsing because the handler writes each
            // query into it.
            synchronized (this.fileQueryCache)
            {
                resultMap = (Map)this.fileQueryCache.get(filePath);
                if (resultMap == null)
                {
                    resultMap = new CaseInsensitiveMap(true);
                    this.fileQueryCache.put(filePath, resultMap);
                    try
                    {
                        if (resourceFlag == QueryLoader.RESOURCE_FILE)
                        {
                            loadFile(filePath, queryId);
                        }
                        else
                        {
                            parseResource(filePath, queryId);
                        }
                    }
                    catch (Exception e)
                    {
                        // Removing the half-filled map lets a later call parse the file again
                        // instead of finding it empty.
                        this.fileQueryCache.remove(filePath);
                        throw e;
                    }
                }
            }
            // The lookup happens outside the lock, on the map filled during the first parse.
            query = (Query)resultMap.get(queryId);
            if (query == null)
                throw new Exception("配置文件 [" + filePath + "] 中不存在id为 [" + queryId + "] 的查询");
        }

        // In cache mode this call and inheritFrom below act on the cached Query itself, so every
        // caller shares the update.
        query.setMode(resourceFlag);

        String inheritStr = query.getSuffix();
        if (StringUtils2.isEmpty(inheritStr)) return query;
        try 
        {
            // extends is either a bare queryId, meaning the same file, or path;queryId. A value
            // such as ; splits into no elements at all, which the first branch handles.
            String[] sListStr = inheritStr.trim().split(";");

            String newFilePath = null;
            String newQueryId = null;

            if (sListStr.length < 1)
            {
                this.log.debug("不正确的继承写法 [" + inheritStr + "]，忽略处理");
                return query;
            }
            else if (sListStr.length < 2)
            {
                newQueryId = sListStr[0].trim();
                newFilePath = filePath;
            }
            else
            {
                // A path with a leading slash is used as is; otherwise it is taken relative to the
                // current file's folder, so q/user.xml with base.xml;b loads query b from
                // q/base.xml.
                if (sListStr[0].startsWith("/"))
                {
                    newFilePath = sListStr[0].trim();
                }
                else
                {
                    int i = filePath.lastIndexOf("/");
                    if (i >= 0)
                    {
                        newFilePath = filePath.substring(0, i + 1) + sListStr[0].trim();
                    }
                    else
                    {
                        newFilePath = sListStr[0].trim();
                    }
                }
                newQueryId = sListStr[1].trim();
            }

            Query superQuery = null;
            // The parent is parsed again with the same resource kind as the child rather than read
            // from resultMap, and only the child's extends is resolved here.
            if (resourceFlag == QueryLoader.RESOURCE_FILE)
            {
                superQuery = loadFile(newFilePath, newQueryId);
            }
            else
            {
                superQuery = parseResource(newFilePath, newQueryId);
            }
            if (superQuery != null)
            {
                query.inheritFrom(superQuery, 1);
            }
            else
                this.log.debug("未能装载父查询 [" + inheritStr + "]");
        }
        catch (Exception e)
        {
            // Logs the cause at debug and rethrows, so a parent that fails to load fails the whole
            // call.
            log.debug("查询 [" + query.getName() + "] 无法继承 [" + inheritStr + "]，原因：" + e.getMessage());
            throw e;
        }
        return query;
    }

    /**
     * Parses XML given as a string. filePath is recorded on the query, and when noCache is not 1
     * it is also the key under which the handler writes, so a map must already be registered
     * there.
     */
    public Query parseQueryText(String filePath, String text, String queryId) throws Exception
    {
        QueryConfigHandler2 handler = new QueryConfigHandler2(this, filePath, queryId);
        InputSource is = new InputSource(new StringReader(text));
        this.parserFactory.newSAXParser().parse(is, handler);
        Query query = handler.getQuery();
        if (query == null)
            throw new Exception("传入的查询配置格式不正确");
        return query;
    }

    public ParsedQuery parse(Query query, QueryContext context) throws Exception
    {
        // Expands the text collected from the query's stmt element against the context attributes.
        return runQueryText(query.getCondition(), context);
    }

    /**
     * Like runQueryText, with the given params for both the template and the expressions.
     */
    public ParsedQuery parse(String queryText, Map params, QueryContext context) throws Exception
    {
        return expandTemplate(TemplateEngine.processString(queryText, params), params, context);
    }

    public ParsedQuery runQueryText(String queryText, QueryContext context) throws Exception
    {
        // Both passes use the context attributes, and because TemplateEngine renders the text
        // first, bracket expressions produced by the template are expanded too.
        Map params = context.getAttributes();
        String condExp = TemplateEngine.processString(queryText, params);
        return expandTemplate(condExp, params, context);
    }

    /**
     * Copies the text between expressions unchanged and replaces each expression with the SQL of
     * the SqlFragment that FunctionRegistry returns, appending that fragment's parameters in the
     * order the expressions occur. A function call passes its name and parsed arguments; a bare
     * bracket passes a null name and one argument. A text with no expressions comes back
     * unchanged, with an empty params array.
     */
    public ParsedQuery expandTemplate(String resolvedStaticText, Map params, QueryContext context) throws Exception
    {
        ParsedQuery query = new ParsedQuery();
        StringBuffer sb = new StringBuffer();
        Matcher finder = expressionPattern.matcher(resolvedStaticText);
        // p marks the end of the last match, where literal text resumes.
        int p = 0;
        
        List argumentList = new ArrayList();
        String expression, text;
        int i;

        List tempParams = new ArrayList();

        while (finder.find())
        {
            sb.append(resolvedStaticText, p, finder.start());
            p = finder.end();

            // argumentList is reused, so it is cleared for each expression.
            argumentList.clear();
            expression = finder.group();
            if (Pattern.matches(functionCallRegex, expression)) 
            {   // 函数
                // For [in(ids int)] the name is in and the argument text is ids int, taken up to
                // the last ')'.
                String funcName = expression.substring(expression.indexOf('[') + 1, expression.indexOf('(')).trim();
                parseArguments(expression.substring(expression.indexOf('(') + 1,
                                expression.lastIndexOf(')')),
                        argumentList, params);
                SqlFragment part = FunctionRegistry.invoke(funcName, context, (FunctionArg[])argumentList.toArray(new FunctionArg[argumentList.size()]));
                sb.append(part.getSql());
                if (part.getParams() != null && part.getParams().length > 0)
                {
                    tempParams.addAll(Arrays.asList(part.getParams()));
                }
            } 
            else if (Pattern.matches(bracketRegex, expression)) 
            {   // 括号内的可能是参数
                // For example, [userId int] splits into an empty piece and userId int. The first
                // non-empty piece is kept and then split on a space into name userId and type int.
                String[] components = expression.split(delimiterRegex);
                text = null;
                for (i = 0; i < components.length; i++) 
                {
                    if (!StringUtils2.isEmpty(components[i])) 
                    {
                        text = components[i].trim();
                        break;
                    }
                }
                String[] argInfo = text.split(" ");
                FunctionArg arg = new FunctionArg();
                arg.setName(argInfo[0].trim());
                // The name is resolved against params; the type stays unset when no second word
                // follows.
                arg.setValue(this.resolveParam(arg.getName(), params));
                if (argInfo.length > 1)
                    arg.setType(argInfo[1].trim());
                SqlFragment part = FunctionRegistry.invoke(null, context, arg);
                sb.append(part.getSql());
                if (part.getParams() != null && part.getParams().length > 0)
                {
                    tempParams.addAll(Arrays.asList(part.getParams()));
                }
            } else {
                throw new Exception("不正确的表达式 [" + expression + "]");
            }
        }
        // 收尾工作
        sb.append(resolvedStaticText, p, resolvedStaticText.length());

        query.setText(sb.toString());
        query.setParams(tempParams.toArray());
        return query;
    }

    /**
     * An exact key wins, so a key that contains a dot is found directly. Otherwise user.dept.name
     * reads the user entry of params and passes it with dept.name to BeanPathResolver. Without a
     * dot, a missing key gives whatever params.get returns.
     */
    public Object resolveParam(String argName, Map params) throws Exception
    {
        Object arg;
        String fieldName;
        if (params.containsKey(argName))
        {
            arg = params.get(argName);
        }
        else
        {
            int i = argName.indexOf(".");
            if (i == -1)
            {
                arg = params.get(argName);
            }
            else
            {   // 含点时取点前的参数，再按点后的路径取值
                String paramName = argName.substring(0, i);
                arg = params.get(paramName);
                fieldName = argName.substring(i + 1);
                arg = BeanPathResolver.getByPath(arg, fieldName);
            }
        }
        return arg;
    }

    /**
     * Writes each param definition's value into the context under its name. An enabled definition
     * is first rendered by TemplateEngine with the context attributes, while a disabled one is
     * copied as is; nothing happens when the query has no definitions or the context is null.
     */
    public void fillParams(Query query, QueryContext context) throws Exception
    {
        // 设置默认参数
        Map paramDefMap = query.getParamDefs();
        if (paramDefMap == null || context == null)
            return;
        String paramName;
        for (Iterator paramNameSet = paramDefMap.keySet().iterator(); paramNameSet.hasNext();)
        {
            paramName = (String)paramNameSet.next();
            QueryParamDef paramDef = (QueryParamDef)paramDefMap.get(paramName);
            context.setStringValue(paramName, paramDef.isEnabled() ? TemplateEngine.processString(paramDef.getValue(), context.getAttributes()) : paramDef.getValue());
        }
    }

    public boolean containsExpression(String sql)
    {
		// Pattern.matches anchors both ends, so this is true only when the whole string is one
		// expression: [id] gives true, but id = [id] gives false.
		return Pattern.matches(this.expressionRegex, sql);
    }
}
