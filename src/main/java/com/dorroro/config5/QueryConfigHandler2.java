/*
 * Builds Query objects from a query-config XML document as SAX callbacks arrive. startElement
 * creates a Query, a QueryParamDef or a QueryElement from attributes and clears the text buffer.
 * characters fills the buffer, and endElement stores the trimmed buffer into the open object and
 * attaches that object to its parent. When the loader's noCache is 1, only the query whose id
 * equals queryId is built and everything after it is skipped; otherwise each finished query is put
 * into the loader's per-file map in fileQueryCache. One handler serves one parse, since its fields
 * carry state from callback to callback.
 */
package com.dorroro.config5;

import com.dorroro.util5.StringUtils2;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class QueryConfigHandler2 extends DefaultHandler 
{
    /**
     * Read for its noCache mode and written through its fileQueryCache, whose map for filePath
     * must already exist when noCache is not 1.
     */
    final QueryLoader loader;

    private String filePath = null;
    private String queryId = null;
    private Query currentQuery = null;
    private QueryElement currentProcessor = null;
    /**
     * Set once a second query element starts in noCache mode and never cleared, so all later stmt,
     * param, processor, accept and denied content is dropped.
     */
    private boolean skipping = false;
    /**
     * Holds the character data since the most recent start tag, so an element's text as read in
     * endElement is only what follows its last nested start tag.
     */
    private StringBuilder textBuffer = new StringBuilder();
    /**
     * The open param element; endElement gives it to currentProcessor when one is open, and
     * otherwise to currentQuery as a definition.
     */
    private QueryParamDef currentParam = null;

    QueryConfigHandler2(QueryLoader loader, String filePath, String queryId)
    {
        this.loader = loader;
        this.filePath = filePath;
        this.queryId = queryId;
    }

    /**
     * With noCache 1 this is the query matching queryId, or null; otherwise it is the Query built
     * for the document's last query element, or null if that element had no id.
     */
    public Query getQuery()
    {
        return currentQuery;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        String str = new String(ch, start, length);
        if (str != null) 
            textBuffer.append(str);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        if ("query-config".equalsIgnoreCase(name)) 
        {
            // Stores the file's last query, which no following query element has flushed; in
            // noCache mode nothing is cached.
            if(this.currentQuery != null && this.loader.noCache != 1) 
            {   // 将缓存放到内存中
                Map queryMap = (Map)loader.fileQueryCache.get(this.filePath);
                queryMap.put(this.currentQuery.getName(), this.currentQuery);
            }
        }
        else if ("stmt".equalsIgnoreCase(name)) 
        {
            if(this.currentQuery != null) 
            {   // get the string between <stmt>and</stmt>
                if(skipping) 
                    return;
                this.currentQuery.setCondition(this.textBuffer.toString().trim());
            }
        }
        else if ("param".equalsIgnoreCase(name)) 
        {
            if(this.currentParam == null) 
                return;
            // The value is set before the checks below, and an early return leaves currentParam
            // open until the next param start replaces it.
            this.currentParam.setValue(this.textBuffer.toString().trim());
            if(this.currentProcessor != null) 
            {
                if(this.currentQuery == null) 
                    return;
                if(skipping) 
                    return;
                // Inside a processor the param becomes a plain name/value pair of that processor
                // rather than a definition of the query.
                this.currentProcessor.putParam(this.currentParam.getName(), this.currentParam.getValue());
            } 
            else 
            {
                if(this.currentQuery == null) 
                    return;
                if(skipping) 
                    return;
                this.currentQuery.addParamDef(this.currentParam);
            }
            this.currentParam = null;
        } 
        else if ("processor".equalsIgnoreCase(name)) 
        {
            // The processor is attached only at its end tag, after its nested params have been put
            // into it.
            if(this.currentQuery != null && !skipping) 
                this.currentQuery.addElement(this.currentProcessor);
            this.currentProcessor = null;
        } 
        else if ("accept".equalsIgnoreCase(name)) 
        {   // 当前运行方式包含的内容，没有包含的，则不取
            if(this.currentQuery != null) 
            {
                if(skipping) 
                    return;
                // Each accept element adds one trimmed, lower-cased entry, so repeated elements
                // accumulate.
                this.currentQuery.addIncludes(new String[]{this.textBuffer.toString().trim().toLowerCase()});
            }
        } 
        else if ("denied".equalsIgnoreCase(name)) 
        {   // 当前运行方式不包含的内容，包含的，不取
            if(this.currentQuery != null) 
            {
                if(this.skipping) 
                    return;
                this.currentQuery.addExcludes(new String[]{this.textBuffer.toString().trim().toLowerCase()});
            }
        } 
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException 
    {
        // Clearing here rather than at end tags means text between sibling elements is discarded.
        this.textBuffer.setLength(0);
        if ("query".equalsIgnoreCase(name)) 
        {
            if(this.currentQuery != null)
            {
                // In noCache mode the wanted query has already been built, so the rest of the file
                // is skipped.
                if (this.loader.noCache == 1) {
                    skipping = true;
                    return;
                } else {
                    // Cache mode: the previous query is flushed into the file's map before the
                    // next one starts.
                    Map queryMap = (Map)loader.fileQueryCache.get(this.filePath);
                    queryMap.put(this.currentQuery.getName(), this.currentQuery);
                    this.currentQuery = null;
                }
            }
            String id = attributes.getValue("id");
            // A query without an id is ignored.
            if(StringUtils2.isEmpty(id)) 
                return;
            // In noCache mode a non-matching id, compared without case, leaves currentQuery null,
            // so that element's children are ignored.
            if (this.loader.noCache == 1 && !id.equalsIgnoreCase(queryId))
            {   // 不是我们想要的值
                return;
            }
            String exe = attributes.getValue("exe");
            String type = attributes.getValue("type");
            String exeClass = attributes.getValue("exe_class");
            String result = attributes.getValue("result");
            this.currentQuery = new Query();
            this.currentQuery.setSqlText(this.filePath);
            this.currentQuery.setName(id);
            // The exe attribute wins; type is used only when exe is empty according to
            // StringUtils2.isEmpty.
            this.currentQuery.setCountSql(StringUtils2.isEmpty(exe) ? type : exe);
            this.currentQuery.setOrderBy(exeClass);
            this.currentQuery.setGroupBy(result);
            // This text is what QueryLoader.getQuery reads back through getSuffix to resolve
            // inheritance.
            this.currentQuery.setSuffix(attributes.getValue("extends"));
        }
        else if ("stmt".equalsIgnoreCase(name)) 
        {
        }
        else if ("param".equalsIgnoreCase(name)) 
        {   // 参数设定，freemarker 属性决定取值时是否经模板处理
            this.currentParam = new QueryParamDef();
            this.currentParam.setName(attributes.getValue("name"));
            // Any freemarker value other than false, a missing attribute included, turns template
            // processing on.
            this.currentParam.setEnabled(!"false".equalsIgnoreCase(attributes.getValue("freemarker")));
        }
        else if ("processor".equalsIgnoreCase(name)) 
        {
            this.currentProcessor = new QueryElement();
            this.currentProcessor.setLabel(attributes.getValue("name"));
            this.currentProcessor.setFormat(attributes.getValue("type"));
            this.currentProcessor.setValue(attributes.getValue("seq"));
            this.currentProcessor.setGroup(attributes.getValue("trans"));
            this.currentProcessor.setUnit(attributes.getValue("break"));
            this.currentProcessor.setHint(attributes.getValue("class"));
        }
    }
}
