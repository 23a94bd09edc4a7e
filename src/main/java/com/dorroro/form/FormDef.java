/*
 * Describes a form by code, name and validate flag, and holds its FieldDef entries keyed by field
 * code. handle maps trimmed key/value pairs onto the setters. Fields are added, looked up and
 * removed by code.
 */
package com.dorroro.form;

import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.PairHandler;
import com.dorroro.util5.StringUtils2;

import java.util.Collection;
import java.util.Map;

public class FormDef implements PairHandler {
	private String code="";
	private String name ="";
	/**
	 * Defaults to false, whereas a FieldDef defaults to validate true.
	 */
	private boolean validate = false;
	/**
	 * addField puts by getCode, so a second field with the same code replaces the first.
	 */
	private Map fields = new CaseInsensitiveMap(true);
	public String getCode() {
		return code;
	}
	
	public void addField(FieldDef fieldDef)
	{
		fields.put(fieldDef.getCode(), fieldDef);
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	@Override
	public void handle(String key,String value)
	{
		if ("code".equalsIgnoreCase(key)) {
			setCode(StringUtils2.trim(value));
			
		}else if("name".equalsIgnoreCase(key))
		{
			setName(StringUtils2.trim(value));
		}else if("validate".equalsIgnoreCase(key))
		{
			Boolean b = StringUtils2.toBoolean(StringUtils2.trim(value));
			setValidate(b!=null&&b.booleanValue());
		}
	}
	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	

	public void removeField(String code) {
		
		this.fields.remove(code);
	}

	/**
	 * @return the validate
	 */
	public boolean isValidate() {
		return validate;
	}

	public FieldDef getField(String code)
	{
		return (FieldDef)fields.get(code);
	}
	
	public Collection getFields()
	{
		// Returns the map's values view, so later addField or removeField calls show through it.
		return fields.values();
	}
}
