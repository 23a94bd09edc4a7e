/*
 * SAX handler that turns form XML into FormDef and FieldDef objects. A form element creates a
 * FormDef and registers it at once in FormRegistry.forms under its id. Each field element creates
 * a FieldDef and adds it to the most recent form. Text is gathered in one buffer, which is cleared
 * at every start tag and read when a child element of the field ends.
 */
package com.dorroro.form;

import com.dorroro.util5.StringUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class FormXmlHandler extends DefaultHandler {

	 private StringBuilder text=new StringBuilder();
	 private FormDef form = null;
	 private FieldDef field = null;
	 
	 @Override
	 public void characters(char[] ch, int start, int length)
			throws SAXException {
		 String s= new String(ch,start,length);
		 
		// Chunks that isBlank reports as blank are dropped, so indentation between tags does not
		// reach the buffer.
		if (!StringUtils2.isBlank(s))
		{
			 text.append(s);
		}
		}

	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Each of these tags sets a property on the latest field, so a field element must come
		// before it.
		if ("name".equalsIgnoreCase(qName)){
			field.setName(text.toString().trim());
		}else if("constraint".equalsIgnoreCase(qName)){
			Integer result = StringUtils2.toInteger(text.toString().trim());
			// Text that does not convert to an integer stores 0.
			this.field.setConstraint(result==null?0:result.intValue());
		}else if("pattern".equalsIgnoreCase(qName)){
			this.field.setPattern(text.toString().trim());
		}else if("null-message".equalsIgnoreCase(qName)){
			field.setNullMessage(text.toString().trim());
		}else if("invalid-message".equalsIgnoreCase(qName)){
			field.setInvalidMessage(text.toString().trim());
		}else if("default-value".equalsIgnoreCase(qName)){
			field.setDefaultValue(text.toString().trim());
		}else if("occurrence".equalsIgnoreCase(qName))
		{
			this.field.setOccurrence(StringUtils2.toInteger(text.toString().trim()));
		}
		
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text.setLength(0);
		if("form".equalsIgnoreCase(qName)){
			form = new FormDef();
			String id = attributes.getValue("id");
			String name = attributes.getValue("name");
			String validate = attributes.getValue("validate");
			form.setCode(id);
			form.setName(name);
			// Only the word true, in any case, turns validate on; a missing attribute leaves it
			// off.
			form.setValidate("true".equalsIgnoreCase(validate));
			FormRegistry.forms.put(id,form);
		}else if("field".equalsIgnoreCase(qName))
		{
			field = new FieldDef();
			String id = attributes.getValue("id");
			String validate = attributes.getValue("validate");
			String nullable = attributes.getValue("null");
			String type = attributes.getValue("type");
			
			field.setCode(id);
			field.setNullable("true".equalsIgnoreCase(nullable));
			
			field.setType(StringUtils2.isBlank(type)?FieldDef.TYPE_STRING:type.toUpperCase());
			field.setValidate("true".equalsIgnoreCase(validate));
			form.addField(field);
		}
		
	}

	
	
}
