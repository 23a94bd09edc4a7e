package com.dorroro.model4;

/**
 * <p>Java Beans object that represents an order.</p>
 *
 */
@SuppressWarnings("javadoc")
public class Order {

    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
	
	private String id;
	private String name;
	private String code;
    /**
     * amount and total are Long, so both may be null until set.
     */
    private Long amount;
	private String status;
    private Long total;
    private String tag;
	private String note;
	private String address;
	
	/**
	 * Primitive, so an unset level reads 0.
	 */
	private int level;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * A null argument leaves id unchanged instead of clearing it, e.g. 7L stores "7".
	 */
	public void setIdFromLong(Long id) {
		if(id != null) {
			setId(java.lang.String.valueOf(id));
		}
	}

	
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Same rule as setIdFromLong: null is ignored, and any other value is stored as its decimal
	 * string.
	 */
	public void setNameFromLong(Long name) {
		if(name != null) {
			setName(java.lang.String.valueOf(name));
		}
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the amount
	 */
	public Long getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(Long amount) {
		this.amount = amount;
	}
	
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(Long total) {
		this.total = total;
	}

	/**
	 * @param information the note to set
	 */
	public void setNote(String information) {
		this.note = information;
	}

	/**
	 * @return the total
	 */
	public Long getTotal() {
		return total;
	}

	/**
	 * @param tag the tag to set
	 */
	public void setTagFromLong(Long tag) {
		// Null keeps the previous tag; only a non-null value replaces it.
		if(tag != null) {
			setTag(java.lang.String.valueOf(tag));
		}
	}
	
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}
	
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	public int getLevel() {
		return level;
	}
}
