/*
 * Menu tree node: the no-argument constructor makes a root with null code and name, the other
 * makes a coded leaf or branch. Children change only through the four child methods, each throwing
 * UnsupportedOperationException on a leaf, so a leaf's list stays empty.
 */
package com.dorroro.menu2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenu implements Menu {
    private boolean isRoot=false;  	//根节点
    private boolean isLeaf=false;	//叶节点
  	private String code;   	//节点编号
    private String name;    //节点名称
	/**
	 * Raw list; callers only see copies, so it changes only through the child methods.
	 */
	private ArrayList children= new ArrayList();  //子节点列表
	
    public BaseMenu() {
        this.isLeaf=false;
        this.isRoot=true;
    }
    
    public BaseMenu(String code, String name, boolean isLeaf) {
        this.code = code;
        this.name = name;
        this.isLeaf=isLeaf;
        this.isRoot=false;
    }
    	
    @Override
    public String getName() {
        return this.name;
    } 
      
    @Override
    public void addChild(Menu child) {
    	if (this.isLeaf) {
    		throw new UnsupportedOperationException("leaf-menu should not support this method!");
    	}
        this.children.add(child);
    }
 
    @Override
    public boolean removeChild(Menu child) {
    	if (this.isLeaf) {
    		throw new UnsupportedOperationException("leaf-menu should not support this method!");
    	}
        // ArrayList.remove calls equals, so for a BaseMenu argument the first child with the same
        // non-null code is removed, even if it is another object; returns false when none matches.
        return this.children.remove(child);
    }
    
    @Override
    public Menu removeChildAt(int index) {
    	if (this.isLeaf) {
    		throw new UnsupportedOperationException("leaf-menu should not support this method!");
    	}
        return (Menu)this.children.remove(index);
    }
       
    @Override
    public void setChildAt(int index,Menu child) {
    	if (this.isLeaf) {
    		throw new UnsupportedOperationException("leaf-menu should not support this method!");
    	}
        this.children.set(index,child);
    }
    
    @Override
    public List getChildren() {
        // Shallow copy: changing the returned list leaves this node alone, but the child objects
        // are shared.
        return (List)this.children.clone();
    }
        
    @Override
    public boolean isLeaf() {
        return this.isLeaf;
    }
            
    @Override
    public boolean isRoot() {
        return this.isRoot;
    }
          
    @Override
    public String getCode() {
        return this.code;
    }
    
    /**
     * Equality uses only the code; nodes with a null code, such as roots, equal only themselves.
     */
    @Override
    public boolean equals(Object o) {
            if (o == null) {
                return false;
            } else if (this == o) {
                return true;
            } else if (!(o instanceof BaseMenu)) {
                return false;
            } else {
            	//根据节点编号判断
                return this.code != null && this.code.equals(((BaseMenu)o).code);
            }
    }
    
    @Override
    public String toString() {
		return "menu[name:" + this.name + ",eCode:" + this.code + ",isRoot:" + this.isRoot
				+ ",isLeaf:" + this.isLeaf + ",";
    }
    
}
