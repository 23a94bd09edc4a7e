/*
 * SAX handler that registers tables for SQL logging from table elements: the trimmed text of each
 * element names the table, and its optional types attribute lists operations. With no types the
 * table goes through the one-argument registration call. Otherwise it is registered once for each
 * insert, update or delete name in the list.
 */
package com.dorroro.sqllog;

import com.dorroro.util5.StringUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class LogTableXmlHandler extends DefaultHandler{
	private String text = null;
	private String types = null;
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call appends to text, so an element's text delivered in several chunks is kept whole.
		text = (text == null) ? new String(ch,start,length) : text + new String(ch,start,length);
	}
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if("table".equalsIgnoreCase(qName) && !StringUtils2.isEmpty(text)){
			// Type names outside the three are skipped, and a failed registration is logged so
			// parsing goes on to the next element.
			try {
				if(StringUtils2.isEmpty(types)){
					SqlLogger.registerTable(text.trim());				
				}else{
					String[] ts = types.trim().split(",");
					for (int i = 0 ; i < ts.length ; i++){
						// 0 = insert, 1 = update, 2 = delete
						if( ts[i].trim().equalsIgnoreCase("insert")){
							SqlLogger.registerTable(text.trim(), 0);
						}else if( ts[i].trim().equalsIgnoreCase("update")){
							SqlLogger.registerTable(text.trim(), 1);
						}else if(ts[i].trim().equalsIgnoreCase("delete")){
							SqlLogger.registerTable(text.trim(), 2);
						}else{
							continue;
						}						
					}					
				}
			}catch(Exception ex){
				SqlLogger.LOG.error("注册日志记录表失败", ex);
			}
		}
	}
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("table".equalsIgnoreCase(qName)){
			// Text is reset at each table start, so text read before the element is not counted in
			// its name.
			types = attributes.getValue("types");
			text = null;
		}
	}
	
}
