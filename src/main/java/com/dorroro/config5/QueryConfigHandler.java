/*
 * SAX handler that gathers the text of each element and, at its end tag, instantiates the named
 * class into one of the owning QueryConfig's lists. Elements named exe become CustomExecutor, func
 * become SqlFunction, and processor become QueryProcessor.
 */
package com.dorroro.config5;

import com.dorroro.command3.QueryProcessor;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 查询配置文件加载
 */

class QueryConfigHandler extends DefaultHandler {
    final QueryConfig owner;

    /**
     * Holds the text of the element that is currently open and is cleared at every start tag.
     */
    private StringBuilder sb = new StringBuilder();

    QueryConfigHandler(QueryConfig owner) {
        this.owner = owner;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String val = new String(ch, start, length);
        // Whitespace-only chunks, such as indentation between tags, are dropped and never reach
        // the buffer.
        if (!StringUtils2.isBlank(val)) {
            sb.append(val);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Elements without text are skipped. The buffer is not cleared here, so an enclosing end
        // tag still sees the last child's text, but it matches none of the three names.
        if (sb.length() == 0)
            return;
        try {
            Object obj = null;
            if ("exe".equalsIgnoreCase(qName)) {
                owner.log.debug("实例化自定义查询执行器: " + sb);
                obj = (com.dorroro.config5.CustomExecutor) ObjectFactory
                        .newInstance(com.dorroro.config5.CustomExecutor.class,
                                sb.toString().trim());
                owner.executors.add(obj);
            } else if ("func".equalsIgnoreCase(qName)) {
                owner.log.debug("实例化自定义函数: " + sb);
                obj = (com.dorroro.sqlfunc.SqlFunction) ObjectFactory
                        .newInstance(
                                com.dorroro.sqlfunc.SqlFunction.class,
                                sb.toString().trim());
                owner.functions.add(obj);
            } else if ("processor".equalsIgnoreCase(qName)) {
                owner.log.debug("实例化自定义预/后处理器：" + sb);
                obj = (QueryProcessor) ObjectFactory
                        .newInstance(QueryProcessor.class, sb.toString().trim());
                owner.processors.add(obj);
            }
        } catch (Exception ce) {
            owner.log.error("装载通用查询配置文件失败", ce);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        sb.setLength(0);
    }
}
