/*
 * Supplies the current user's menu list, filtered by MenuPermissions using the user's id, admin
 * flag and a menu type; doExecute itself returns null.
 */
package com.dorroro.login;

import com.dorroro.security2.MenuPermissions;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.ValidationRule;
import com.dorroro.web3.BaseAction;

import java.util.List;

public class UserMenuLoader extends BaseAction {
	private String menuType = null;
	
	@Override
	protected Object doExecute() throws Exception {
		return null;
	}
	/**
	 * @param menuType The menuType to set.
	 */
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	
	public String getMenuKey(){
		return "userMenu";
	}

	public List loadMenus()throws Exception{
		// A menu type that was never set defaults to "0", and the default is written back into the
		// field, so later calls reuse it.
		if(menuType == null){
			menuType = "0";
		}
		ValidationRule currentUser = LoginManager.getCurrentUser();
		return MenuPermissions.filterMenus(currentUser.getId(), currentUser.hasAdminRole(), menuType);
	}
}
