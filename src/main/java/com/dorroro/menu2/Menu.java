package com.dorroro.menu2;

import java.util.List;

// 定义菜单。菜单为树形结构：
//		1.菜单名、节点编号。
//		2.上下级关系。子菜单。
//		3.分类：根目录、分支目录、叶节点。

public interface Menu {
	/* 
		获取ECODE编码。 
	 */
	public String getCode();
	
	
	/* 
		获取节点名称。 
	 */
	public String getName();
	
	
	/* 
		获取子菜单列表。
		RET:子节点列表。
	 */
	public List getChildren();
	
	
	/* 
		添加子节点。
		PARAM:  子节点对象。
	 */
	public void addChild(Menu child);
	
	
	/* 移除子节点。
		RET: true移除成功。
		PARAM:  子节点对象。
	 */
	public boolean removeChild(Menu child);
	
	
	/* 移除子节点。
		RET: 被移除的子节点。
		PARAM:  子节点索引号。
	 */
	public Menu removeChildAt(int index);
	
	
	/* 
		更新子节点。
		PARAM:  子节点索引号。
		PARAM:  子节点对象。
	 */
	public void setChildAt(int index, Menu child);
	
	
	/* 
		是否为根节点。
		RET: true；是根节点。
	 */
	public boolean isRoot();
	
	
	/* 
		是否为叶子节点。
		RET: true，是叶子节点。
	 */
	public boolean isLeaf();
}
