/*
 * SAX callback that copies the text of known elements of the framework XML into a FrameworkConfig
 * given at construction. startElement clears a shared text buffer and notes a param's name
 * attribute. characters fills the buffer. endElement trims the buffer and stores it in the field
 * whose element name matches, compared case-insensitively.
 */
package com.dorroro.web2;

import com.dorroro.util5.StringUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ConfigXmlHandler extends DefaultHandler {
	/**
	 * Text of the element being read. It is cleared at every element start, so it only holds text
	 * that follows the last opening tag.
	 */
	private StringBuilder buffer = new StringBuilder();
	private String paramName = null;
	final FrameworkConfig config;
	
	ConfigXmlHandler(final FrameworkConfig config) {
		this.config = config;
	}

	public void characters(char pChars[], int pStart, int pLength)
			throws SAXException {
		String str = new String(pChars, pStart, pLength);
		if (!StringUtils2.isEmpty(str)) {
			buffer.append(str);
		}
	}

	public void endElement(String pNamespaceURI, String pLocalName, String pQName)
			throws SAXException {
		if ("mapping-location".equalsIgnoreCase(pQName)) {
			config.mappingLocation = buffer.toString().trim();
		}else if("auto-reload".equalsIgnoreCase(pQName)){
			// Only the word true, in any case, counts: "TRUE" gives true, while "yes", "1" or
			// empty text give false.
			config.autoReload = "true".equalsIgnoreCase(buffer.toString().trim());
		}else if("recursive".equalsIgnoreCase(pQName)){
			config.recursive = "true".equalsIgnoreCase(buffer.toString().trim());
		}else if("datasource-type".equalsIgnoreCase(pQName)){
			config.datasourceType = buffer.toString().trim();
		}else if("file-location".equalsIgnoreCase(pQName)){
			config.fileLocation = buffer.toString().trim();
		}else if("access-checker".equalsIgnoreCase(pQName)){
			config.accessChecker = buffer.toString().trim();
		}else if("validate-output".equalsIgnoreCase(pQName)){
			config.validateOutput = buffer.toString().trim();
		}else if("validate-outtype".equalsIgnoreCase(pQName)){
			config.validateOuttype = buffer.toString().trim();
		}else if("validate-field".equalsIgnoreCase(pQName)){
			config.validateField = buffer.toString().trim();
		}else if("error-handlertype".equalsIgnoreCase(pQName)){
			config.errorHandlerType = buffer.toString().trim();
		}else if("param".equalsIgnoreCase(pQName)){
			// A param without a name attribute is dropped. paramName is then reset so that one
			// param's name cannot carry over to the next param.
			if(paramName != null){
				config.params.put(paramName, buffer.toString().trim());
			}
			paramName = null;
		}
	}

	public void startElement(String pNamespaceURI, String pLocalName,
			String pQName, Attributes pAttrs) throws SAXException {
		buffer.setLength(0);
		if ("param".equalsIgnoreCase(pQName)) {
			paramName = pAttrs.getValue("name");
		}
	}
}
