package com.dorroro.parser;

import com.dorroro.schema.ColumnDef;
import com.dorroro.schema.Schema;
import com.dorroro.schema.TableDef;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a schema file, the tables that sync.TableSyncTask writes into the object tables:
 * <pre>
 * &lt;schema&gt;
 *   &lt;table code="T_USER" name="USER" primary-key="c1"&gt;
 *     &lt;column id="c1" code="ID" name="编号" type="1" length="10" precision="0"/&gt;
 *   &lt;/table&gt;
 * &lt;/schema&gt;
 * </pre>
 * primary-key names the id of one of the table's columns.
 */
public class SchemaParser {

    public static Schema parse(String path) throws Exception {
        final Schema schema = new Schema();
        SAXParserFactory.newInstance().newSAXParser().parse(new File(path), new DefaultHandler() {
            private TableDef table;
            private String keyId;
            private Map columns = new HashMap();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                if ("table".equals(qName)) {
                    table = new TableDef();
                    table.setCode(attrs.getValue("code"));
                    table.setName(attrs.getValue("name"));
                    keyId = attrs.getValue("primary-key");
                    columns.clear();
                    schema.getTables().add(table);
                } else if ("column".equals(qName)) {
                    ColumnDef column = new ColumnDef();
                    column.setId(attrs.getValue("id"));
                    column.setCode(attrs.getValue("code"));
                    column.setName(attrs.getValue("name"));
                    column.setType(attrs.getValue("type"));
                    String length = attrs.getValue("length");
                    column.setLength(length == null ? 0 : Integer.parseInt(length));
                    column.setPrecision(attrs.getValue("precision"));
                    table.getColumns().add(column);
                    columns.put(column.getId(), column);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                if ("table".equals(qName)) {
                    table.setPrimaryKey((ColumnDef) columns.get(keyId));
                    if (table.getPrimaryKey() == null) {
                        throw new SAXException("table " + table.getCode() + ": no column " + keyId + " for its primary key");
                    }
                }
            }
        });
        return schema;
    }
}
