/*
 * Describes one form field: its code, display name, type tag, validation flags, constraint,
 * pattern, messages, default value, occurrence and length. Values arrive either through the
 * setters or as key/value pairs passed to handle. handle trims each value and matches the key,
 * ignoring case, to a single setter. getLength falls back to the constraint when no length was
 * set.
 */
package com.dorroro.form;

import com.dorroro.util5.PairHandler;
import com.dorroro.util5.StringUtils2;

public class FieldDef implements PairHandler {
	/**
	 * Type tags stored in type. STRING is the default, and FormXmlHandler stores upper-cased
	 * attribute text here.
	 */
	public static final String TYPE_STRING = "STRING";
	public static final String TYPE_NUMBER = "NUMBER";
	public static final String TYPE_DATETIME = "DATETIME";
	public static final String TYPE_DATE = "DATE";
	public static final String TYPE_TIME = "TIME";
	
	private String code = "";
	private String type = TYPE_STRING;
	private String name ="";
	private boolean validate = true;
	private boolean nullable = false;
	/**
	 * Stays 0 until set. handle stores -1 when the value does not convert to an integer, while
	 * FormXmlHandler stores 0 in that case.
	 */
	private int constraint;
	private String pattern = "";
    private String invalidMessage = "";	
    private String nullMessage="";
    /**
     * Starts null rather than empty, unlike the other text fields.
     */
    private String defaultValue;
    /**
     * Both start null. A null length makes getLength return the constraint instead.
     */
    private Integer occurrence;
    private Integer length;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	
	/**
	 * Keys that match none of the branches are ignored. For nullable and validate, a null result
	 * from toBoolean stores false. occurrence and length store whatever toInteger returns, null
	 * included.
	 */
	@Override
	public void handle(String key, String value) {
		 value = StringUtils2.trim(value);
		if ("code".equalsIgnoreCase(key)) {
			setCode(value);
			
		}else if("name".equalsIgnoreCase(key))
		{
			setName(value);
		}else if("type".equalsIgnoreCase(key))
		{
			setType(value);
		}else if("nullable".equalsIgnoreCase(key))
		{
			Boolean b = StringUtils2.toBoolean(value);
			this.setNullable(b!=null&&b.booleanValue());
		}else if("validate".equalsIgnoreCase(key))
		{
			Boolean b = StringUtils2.toBoolean(value);
			this.setValidate(b!=null&&b.booleanValue());
		}else if("constraint".equalsIgnoreCase(key))
		{
			Integer c = StringUtils2.toInteger(value);
			this.setConstraint(c==null?-1:c.intValue());
		}else if("pattern".equalsIgnoreCase(key))
		{
			this.setPattern(value);
		}else if("invalidmessage".equalsIgnoreCase(key))
		{
			this.setInvalidMessage(value);
		}else if("nullmessage".equalsIgnoreCase(key))
		{
			this.setNullMessage(value);
		}else if("default".equalsIgnoreCase(key))
		{
			this.setDefaultValue(value);
		}else if("occurrence".equalsIgnoreCase(key))
		{
			this.setOccurrence(StringUtils2.toInteger(value));
		}else if("length".equalsIgnoreCase(key))
		{
			this.setLength(StringUtils2.toInteger(value));
		}
	}
	
	

	public void setValidate(boolean validate) {
		this.validate = validate;
	}
	

	public String getName() {
		return name;
	}
	public void setLength(Integer length) {
		this.length = length;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param nullable the nullable to set
	 */
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		// Any string is accepted; nothing checks it against the TYPE_ constants.
		this.type = type;
	}
	/**
	 * @return the validate
	 */
	public boolean isValidate() {
		return validate;
	}
	/**
	 * @param pattern the pattern to set
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	/**
	 * @return the nullable
	 */
	public boolean isNullable() {
		return nullable;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param invalidMessage the invalidMessage to set
	 */
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}
	/**
	 * @return the constraint
	 */
	public int getConstraint() {
		return constraint;
	}
	/**
	 * @param nullMessage the nullMessage to set
	 */
	public void setNullMessage(String nullMessage) {
		this.nullMessage = nullMessage;
	}
	/**
	 * @return the pattern
	 */
	public String getPattern() {
		return pattern;
	}
	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * @return the invalidMessage
	 */
	public String getInvalidMessage() {
		return invalidMessage;
	}
	/**
	 * @return the nullMessage
	 */
	public String getNullMessage() {
		return nullMessage;
	}
	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	/**
	 * @param constraint the constraint to set
	 */
	public void setConstraint(int constraint) {
		this.constraint = constraint;
	}
	/**
	 * @param occurrence the occurrence to set
	 */
	public void setOccurrence(Integer occurrence) {
		this.occurrence = occurrence;
	}
	/**
	 * @return the occurrence
	 */
	public Integer getOccurrence() {
		return occurrence;
	}
	/**
	 * Returns length when it is set, otherwise the constraint boxed. For example, a null length
	 * with constraint 20 gives 20, and a constraint that was never set gives 0.
	 */
	public Integer getLength() {
		if(length==null)
		{
			return getConstraint();
		}else
		{
			return length;
		}
	}
}
