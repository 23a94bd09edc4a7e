/*
 * Mutable holder for a result: an integer code and status, a label, a count, a level and a raw
 * List of items, each with a plain getter and setter and no checks.
 */
package com.dorroro.model3;

import java.util.List;

public class Record {
    private Integer code;
    private Integer status;
    /**
     * A raw List with no element type; setItems keeps the caller's list itself, so later changes
     * on either side are shared.
     */
    private List items;
	private String label;
    private Integer count;

	private Integer level;

	public void setCode(Integer code){
		this.code = code;
	}
	public void setLabel(String label){
		this.label = label;
	}
	public void setItems(List items){
		this.items = items;
	}

	public List getItems(){
		return items;
	}
	public void setStatus(Integer status){
		this.status = status;
	}
    public Integer getStatus(){
        return status;
    }
	public void setCount(Integer count){
		this.count = count;
	}
    public Integer getCount(){
        return count;
    }
	public void setLevel(Integer level){
		this.level = level;
	}
    public String getLabel(){
        return label;
    }
	public Integer getCode(){
        return code;
    }
	public Integer getLevel(){
        return level;
    }
}
