/*
 * Fills a caller-supplied map with DsDefinition objects read from a data source configuration by
 * SAX. startElement resets the text buffer and, for each ds element, builds a definition from its
 * attributes and puts it in the map at once. characters accumulates text, and endElement copies
 * the trimmed text into the current definition's url or file. Because the map holds the same
 * object, values set later by endElement still reach it.
 */
package com.dorroro.web2;

import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析数据源配置的SAX处理器
 */
public class DsConfigHandler extends DefaultHandler {

    private DsDefinition current = null;
    private StringBuilder text = new StringBuilder();
    /**
     * Keyed by the ds name attribute, so a later ds with the same name replaces the earlier entry.
     */
    private Map definitions = null;

    public DsConfigHandler(Map definitions) {
        this.definitions = definitions;
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {

        String val = new String(ch, start, length);
        // SAX may deliver one element's text over several calls, so chunks are appended rather
        // than assigned.
        if (!StringUtils2.isEmpty(val)) {
            text.append(val);
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // url or file elements that close before the first ds element are ignored.
        if (current == null) {
            return;
        }

        if ("url".equalsIgnoreCase(qName)) {
            current.setUrl(text.toString().trim());
        } else if ("file".equalsIgnoreCase(qName)) {
            current.setFile(text.toString().trim());
        }
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // Cleared at every start tag, so a url or file value holds only the text after its own
        // opening tag.
        text.setLength(0);
        if ("ds".equalsIgnoreCase(qName)) {
            current = new DsDefinition();
            current.setDsId(attributes.getValue("name"));
            current.setMode(attributes.getValue("type"));
            current.setCategory(attributes.getValue("note"));

            // func属性, 多个以逗号分隔
            String funcs = attributes.getValue("func");
            // When func is absent or empty, setRoles is never called for this definition.
            if (!StringUtils2.isEmpty(funcs)) {
                String[] sourceArr = funcs.trim().split(",");
                List<Long> tmpList = new ArrayList<Long>();
                for (int i = 0; i < sourceArr.length; i++) {
                    // Example: func="1,,2" splits into "1", "" and "2", and the empty middle entry
                    // is skipped.
                    if (StringUtils2.isEmpty(sourceArr[i])) {
                        continue;
                    }
                    // Entries for which toLong returns null are dropped without error.
                    Long itemId = StringUtils2.toLong(sourceArr[i]);
                    if (itemId != null) {
                        tmpList.add(itemId);
                    }
                }

                // 将List转换为long[]
                long[] targetSourceArr = new long[tmpList.size()];
                for (int i = 0; i < targetSourceArr.length; i++) {
                    targetSourceArr[i] = tmpList.get(i);
                }
                // the functions whose users may use this data source (DsFilter's role check)
                String[] roles = new String[targetSourceArr.length];
                for (int i = 0; i < roles.length; i++) {
                    roles[i] = String.valueOf(targetSourceArr[i]);
                }
                current.setRoles(roles);
            }

            definitions.put(current.getDsId(), current);
        } else if ("url".equalsIgnoreCase(qName)) {

        } else if ("file".equalsIgnoreCase(qName)) {

        }
    }
}
