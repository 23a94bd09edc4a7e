/*
 * SAX handler that collects the text of each welcome-file element into its owner's list.
 */
package com.dorroro.webxml;

import com.dorroro.util5.StringUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//启动默认页面的解析
class WelcomeFileHandler extends DefaultHandler {
	final WebXmlReader owner;
	private StringBuilder textBuffer = new StringBuilder();
	
	WelcomeFileHandler(WebXmlReader owner){
		this.owner = owner;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String text = StringUtils2.normalize(new String(ch, start, length));
		// The parser may deliver one text node in several calls, so the pieces are appended.
		textBuffer.append(text);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if("welcome-file".equalsIgnoreCase(qName)){
			// Empty elements are skipped, and the tag-name match above ignores case.
			if(textBuffer.length() == 0) return;
			owner.welcomeFiles.add(textBuffer.toString().trim());
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		// Cleared at each start tag, so the buffer holds only text that follows the latest opening
		// tag.
		textBuffer.setLength(0);
		super.startElement(uri, localName, qName, attrs);
	}
}
