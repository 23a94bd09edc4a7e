/*
 * Serializable bean of rule metadata: dates, names, codes, status, level, ordering and an array of
 * AccountInfo roles. Each field is exposed through a getter and a setter. hasAdminRole is the only
 * method with logic.
 */
package com.dorroro.web2;

import java.io.Serializable;
import java.util.Date;

public class ValidationRule implements Serializable {
	private Date beginDate;
	private Integer type;
	private Date endDate;
	private Date expireDate;
	private String name;
	private String description;
	private String groupName;
	private Long id;
	private String code;
	private String label;
	private String tag;
	private int status;
	private String remark;
	private int level;
	private String extra;
	private String alias;
	private String title;
	private Date fixedDate;
	private String note;
	/**
	 * Null until setRoles is called; hasAdminRole treats null and empty alike.
	 */
	private AccountInfo roles[] = null;
	/**
	 * Starts at 0, while the other object fields start null.
	 */
	private Integer sortOrder = 0;
	
	/**
	 * Named values for type. The field itself is an Integer, so it may hold null or any other
	 * number.
	 */
	public static final int TYPE_STRICT = 0;
	public static final int TYPE_LOOSE = 1;
	public static final int TYPE_PERMISSIVE = 2;
	
	public static final int LEVEL_NONE = 0;
	public static final int LEVEL_ONE = 1;	
		
	public ValidationRule(){
	}
//-------------------- 方法定义 -------------------	
	     
	 public void setStatus(int state){
		 this.status = state;
	 }
	 public void setType(Integer value){
		 this.type = value;
	 }
	 public void setId(Long value){
		 this.id = value;
	 }
	 public void setName(String value){
		 this.name = value;
	 }
	 public void setBeginDate(Date  value){
		 this.beginDate = value;
	 }
	/**
	 * Keeps the caller's array itself, not a copy, so later changes to it show through getRoles
	 * and hasAdminRole.
	 */
	public void setRoles(AccountInfo roles[]) {
		this.roles = roles;
	}
	public AccountInfo[] getRoles() {
		return roles;
	}
	public Date  getBeginDate() {
		return beginDate;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public Integer getType() {
		return type;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
	public Date  getEndDate() {
		return endDate;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setFixedDate(Date fixedDate) {
		this.fixedDate = fixedDate;
	}
	public Date  getExpireDate() {
		return expireDate;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getName() {
		return name;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * True as soon as any role's type equals AccountInfo.FLAG_YES by int value; roles with a null
	 * type are skipped. For example, types [null, FLAG_YES] give true. A null array, an empty
	 * array or roles whose types are all null give false.
	 */
	public boolean hasAdminRole() {
		if(roles != null){
			if(roles.length == 0){
				return false;
			}
			for(AccountInfo info : roles){
				if((info.getType() != null) &&  (info.getType().intValue() == AccountInfo.FLAG_YES.intValue())){
					return true;
				}
			}
			return false;
			
		}
		return false;
	}
	public String getCode() {
		return code;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getLabel() {
		return label;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getTag() {
		return tag;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getStatus() {
		return status;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getRemark() {
		return remark;
	}
	public int getLevel() {
		return level;
	}
	public String getExtra() {
		return extra;
	}
	public Long getId() {
		return id;
	}
	public String getDescription() {
		return description;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getAlias() {
		return alias;
	}
	public String getTitle() {
		return title;
	}
	public Integer getSortOrder() {
		return sortOrder;
	}
	public Date  getFixedDate() {
		return fixedDate;
	}
	public String getNote() {
		return note;
	}
}
