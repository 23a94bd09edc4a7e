/*
 * Holds a task's begin and finish times, title, summary, level and creation time as mutable
 * fields. The five-argument constructor fills all but createdAt, which stays null until
 * setCreatedAt, and the no-argument constructor leaves every field null.
 */
package com.dorroro.model3;

public class Task {
	/**
	 * The STATUS_ values are bare int codes running from -1 to 2; no field of this class holds
	 * them.
	 */
	public static final int STATUS_FAILED = -1;
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_DONE = 2;

	private Long beginTime;
	private Long finishTime;
	private String title;
	private String summary;

	public Task(){}
	/**
	 * level is declared after this constructor but is still set by it; field order does not affect
	 * assignment.
	 */
	public Task(Long beginTime,Long finishTime,String title,String summary,Integer level){
		this.beginTime = beginTime;
		this.finishTime = finishTime;
		this.title = title;
		this.summary = summary;
		this.level = level;
	}
	private Integer level;
	/**
	 * Boxed Long, so null means no creation time has been set.
	 */
	private Long createdAt;
	public void setBeginTime(Long beginTime){
		this.beginTime = beginTime;
	}
	public Long getBeginTime(){
		return this.beginTime;
	}
	
	public void setFinishTime(Long finishTime){
		this.finishTime = finishTime;
	}
	public Long getFinishTime(){
		return this.finishTime;
	}
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	public void setSummary(String summary){
		this.summary = summary;
	}
	
	public String getSummary(){
		return this.summary;
	}
	public void setLevel(Integer level){
		 this.level = level;
	}
	public Integer getLevel(){
		return this.level;
	}
	public void setCreatedAt(Long createdAt){
		this.createdAt = createdAt;
	}
	public Long getCreatedAt(){
		return this.createdAt;
	}


}
