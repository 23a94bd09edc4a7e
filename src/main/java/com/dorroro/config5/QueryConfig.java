/*
 * Parses a query configuration XML stream with SAX and collects the custom executors, SQL
 * functions and pre/post processors that QueryConfigHandler instantiates from it. The constructor
 * does all the work, so every static factory parses eagerly, and the collected objects are read
 * back as new arrays on each call.
 */
package com.dorroro.config5;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.sqlfunc.SqlFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryConfig {
    Log log = LogFactory.getLog(getClass());

    List executors = new ArrayList();
    List functions = new ArrayList();
    List processors = new ArrayList();

    /**
     * External general and parameter entities are switched off before parsing, and the stream is
     * closed in finally whether parsing succeeds or throws.
     */
    private QueryConfig(InputStream is) throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // 不解析外部实体
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            spf.newSAXParser().parse(is, new QueryConfigHandler(this));
        } finally {
            // getResourceAsStream returns null for a resource it cannot find, which is why this
            // guard is here.
            if (is != null) {
                is.close();
            }
        }
    }

    public static QueryConfig loadDefault() throws Exception {
        return loadResource("/commonQuery.xml");
    }

    public static QueryConfig loadFromFile(File file) throws Exception {
        return new QueryConfig(new FileInputStream(file));
    }

    public static QueryConfig loadFromPath(String path) throws Exception {
        return new QueryConfig(new FileInputStream(path));
    }

    /**
     * Loads the default configuration and discards it, so a run only exercises parsing and logs
     * any class that fails to instantiate.
     */
    public static void main(String[] args) throws Exception {
        loadDefault();
    }

    public static QueryConfig loadResource(String name) throws Exception {
        return new QueryConfig(QueryConfig.class.getResourceAsStream(name));
    }

    public SqlFunction[] getFunctions() {
        return (SqlFunction[]) functions
                .toArray(new SqlFunction[functions.size()]);
    }

    public com.dorroro.config5.CustomExecutor[] getExecutors() {
        return (com.dorroro.config5.CustomExecutor[]) executors
                .toArray(new com.dorroro.config5.CustomExecutor[executors
                        .size()]);
    }

    public QueryProcessor[] getProcessors() {
        return (QueryProcessor[]) processors
                .toArray(new QueryProcessor[processors.size()]);
    }
}
